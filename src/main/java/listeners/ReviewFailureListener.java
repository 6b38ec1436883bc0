/*
 * Reacts to a failed review request by action code; only code 0 does anything. The error passed in
 * is never read, so every failure cause, ReviewError or another, is handled the same way.
 */
package listeners;

import com.zalderix.game_for_couples.MainActivity;

import tasks.FailureListener;

/**
 * Failure listener of the in-app review request: case 0 hides the system UI, as a first start
 * does.
 */
public final class ReviewFailureListener implements FailureListener {
    public final MainActivity activity;
    public final int action;

    public ReviewFailureListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onFailure(Exception error) {
        switch (action) {
            case 0:
                activity.hideSystemUi();
                break;
        }
    }
}
