/*
 * Writes the Settings screen's switch state into that activity's preferences editor every time it
 * changes, and the main menu reads it on its next start.
 */
package listeners;

import android.widget.CompoundButton;

import com.zalderix.game_for_couples.R;
import com.zalderix.game_for_couples.Settings;

/**
 * Stores the settings switch as "True" or "False" under sp_switch_compat_animation.
 */
public final class AnimationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Settings activity;

    public AnimationSwitchListener(Settings activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.prefsEditor.putString(activity.getString(R.string.sp_switch_compat_animation),
                isChecked ? "True" : "False");
        // apply updates the in-memory preferences at once and saves to disk in the background, so
        // later reads in this process already see the new string.
        activity.prefsEditor.apply();
    }
}
