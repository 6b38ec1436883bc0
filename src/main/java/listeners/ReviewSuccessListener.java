/*
 * Takes the result of a successful review request and, for action 4, hands it to the client to
 * start. The result must be the Intent that ReviewRequestCall sets on success, because any other
 * type makes the cast throw ClassCastException. Other codes ignore the result.
 */
package listeners;

import android.content.Intent;

import com.zalderix.game_for_couples.MainActivity;

import review.InAppReviewClient;
import tasks.SuccessListener;

/**
 * Success listener of the in-app review request: case 4 launches the review flow that the result
 * holds.
 */
public final class ReviewSuccessListener implements SuccessListener {
    public final int action;
    public final MainActivity activity;
    public final InAppReviewClient client;

    public ReviewSuccessListener(int action, MainActivity activity, InAppReviewClient client) {
        this.action = action;
        this.activity = activity;
        this.client = client;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (action) {
            case 4:
                client.launchReviewFlow(activity, (Intent) result);
                break;
        }
    }
}
