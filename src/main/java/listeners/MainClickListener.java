/*
 * Opens the settings screen or the mode picker from the main menu, chosen by the action code given
 * to the constructor. Codes other than 0 and 1 are ignored. Neither case finishes the menu, so it
 * stays underneath the screen it opened.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.zalderix.game_for_couples.MainActivity;
import com.zalderix.game_for_couples.ModePicker;
import com.zalderix.game_for_couples.Settings;

/**
 * Main menu buttons: case 1 opens the mode picker, case 0 opens the settings.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public MainClickListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity, Settings.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, ModePicker.class));
                break;
        }
    }
}
