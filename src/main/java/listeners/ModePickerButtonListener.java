/*
 * Handles mode picker clicks by action code. Action 0 shows the interstitial and then starts the
 * naughty screen, action 1 finishes the picker, and other codes do nothing.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.zalderix.game_for_couples.ModePicker;
import com.zalderix.game_for_couples.game.GameNaughty;

/**
 * Mode picker buttons: case 0 opens the naughty screen after showing a ready interstitial, case 1
 * goes back.
 */
public final class ModePickerButtonListener implements View.OnClickListener {
    public final ModePicker activity;
    public final int action;

    public ModePickerButtonListener(ModePicker activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The interstitial call comes first, and ModePickerTest shows the ad is no longer
                // ready right after the click.
                activity.showInterstitial();
                activity.startActivity(new Intent(activity, GameNaughty.class));
                break;
            case 1:
                activity.finish();
                break;
        }
    }
}
