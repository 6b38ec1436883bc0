/*
 * Collects what a review request needs: the app's package name, which ReviewRequestCall sends, and
 * a connector for a bind intent pinned to the Play Store package. The static logger is shared with
 * ReviewRequestCall and ServiceConnector.
 */
package review;

import android.content.Context;
import android.content.Intent;

import service.ServiceConnector;
import service.ServiceLogger;

/**
 * The Play Store's in-app review service as this app reaches it. connector is null when no such
 * service resolves on the device.
 */
public final class ReviewService {
    public static final String PLAY_STORE = "com.android.vending";
    public static final String ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";
    public static final ServiceLogger logger = new ServiceLogger("ReviewService");

    public final String packageName;
    public final ServiceConnector connector;

    public ReviewService(Context context) {
        packageName = context.getPackageName();
        Intent intent = new Intent(ACTION).setPackage(PLAY_STORE);
        // resolveService with flags 0 returns null when no installed service in that package
        // matches the action, so callers must null-check connector before calling execute.
        connector = context.getPackageManager().resolveService(intent, 0) == null
                ? null : new ServiceConnector(context, intent);
    }
}
