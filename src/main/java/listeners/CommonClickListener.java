/*
 * Routes a click by the action code fixed at construction. Codes other than 2 to 5 do nothing.
 * Case 3 needs the activity to be the mode picker, because the cast throws ClassCastException
 * otherwise.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalderix.game_for_couples.ModePicker;
import com.zalderix.game_for_couples.R;
import com.zalderix.game_for_couples.game.GameExtreme;

/**
 * Click handler of several screens: case 2 shares the app, case 3 opens the extreme screen from
 * the mode picker, cases 4 and 5 go back from the settings and the extreme screen.
 */
public final class CommonClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int action;

    public CommonClickListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 2:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The share text resource is formatted with the package name, and MenuTest checks
                // that the name appears in the sent text.
                share.putExtra(Intent.EXTRA_TEXT,
                        activity.getString(R.string.share_text, activity.getPackageName()));
                // Wrapping the intent in createChooser makes the system show the app picker every
                // time instead of reusing a default app.
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_title)));
                break;
            // The interstitial is shown before the extreme screen starts, in the same order as the
            // other mode buttons.
            case 3:
                ((ModePicker) activity).showInterstitial();
                activity.startActivity(new Intent(activity, GameExtreme.class));
                break;
            case 4:
            case 5:
                activity.finish();
                break;
        }
    }
}
