/*
 * Finishes the naughty screen when built with action 4. Every other action code makes the click a
 * no-op, so callers must pass exactly that code.
 */
package listeners;

import android.view.View;

import com.zalderix.game_for_couples.game.GameNaughty;

/**
 * Click handler of the naughty screen: case 4 goes back.
 */
public final class GameNaughtyClickListener implements View.OnClickListener {
    public final GameNaughty activity;
    public final int action;

    public GameNaughtyClickListener(GameNaughty activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 4:
                activity.finish();
                break;
        }
    }
}
