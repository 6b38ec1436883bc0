/*
 * Finishes the couples screen when built with action 1. Any other code makes the click a no-op, so
 * the code passed in must match this case.
 */
package listeners;

import android.view.View;

import com.zalderix.game_for_couples.game.GameCouples;

/**
 * Click handler of the couples screen: case 1 goes back.
 */
public final class GameCouplesClickListener implements View.OnClickListener {
    public final GameCouples activity;
    public final int action;

    public GameCouplesClickListener(GameCouples activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 1:
                activity.finish();
                break;
        }
    }
}
