/*
 * Handles mode picker clicks by action code. Action 0 starts the warm-up screen and action 1 the
 * couples screen, each right after asking the picker to show its interstitial. Other codes do
 * nothing. The picker is never finished here, so going back from a game returns to it.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.zalderix.game_for_couples.ModePicker;
import com.zalderix.game_for_couples.game.GameCouples;
import com.zalderix.game_for_couples.game.GameWarmUp;

/**
 * Mode picker buttons: case 0 opens the warm-up screen, case 1 the couples screen, each after
 * showing a ready interstitial.
 */
public final class ModePickerClickListener implements View.OnClickListener {
    public final ModePicker activity;
    public final int action;

    public ModePickerClickListener(ModePicker activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.showInterstitial();
                activity.startActivity(new Intent(activity, GameWarmUp.class));
                break;
            case 1:
                activity.showInterstitial();
                activity.startActivity(new Intent(activity, GameCouples.class));
                break;
        }
    }
}
