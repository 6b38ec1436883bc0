/*
 * Holds the review service for requests. launchReviewFlow starts a returned review flow by passing
 * the Intent unchanged to the given activity's startActivity.
 */
package review;

import android.app.Activity;
import android.content.Intent;

/**
 * Requests go through service; launchReviewFlow starts the flow that a request returned.
 */
public final class InAppReviewClient {
    public final ReviewService service;

    public InAppReviewClient(ReviewService service) {
        this.service = service;
    }

    public final void launchReviewFlow(Activity activity, Intent reviewFlow) {
        activity.startActivity(reviewFlow);
    }
}
