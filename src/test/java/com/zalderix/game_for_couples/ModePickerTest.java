/*
 * Walks all four mode buttons on one picker in order. It checks the banner, that each click uses
 * up a ready interstitial and starts the matching screen, and finally that back finishes the
 * picker.
 */
package com.zalderix.game_for_couples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.zalderix.game_for_couples.game.GameCouples;
import com.zalderix.game_for_couples.game.GameExtreme;
import com.zalderix.game_for_couples.game.GameNaughty;
import com.zalderix.game_for_couples.game.GameWarmUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModePickerTest {

    @Test
    public void eachModeButtonShowsAReadyInterstitialAndOpensItsScreen() {
        ModePicker picker = Robolectric.buildActivity(ModePicker.class).setup().get();
        FrameLayout banner = picker.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof MaxAdView);

        int[] buttons = {R.id.btn_warm_up, R.id.btn_couples, R.id.btn_naughty, R.id.btn_extreme};
        // buttons and screens are matched by index, so the two arrays must stay in the same order.
        Class<?>[] screens = {GameWarmUp.class, GameCouples.class, GameNaughty.class, GameExtreme.class};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(picker.interstitialAd.isReady());
            picker.findViewById(buttons[i]).performClick();
            assertFalse(picker.interstitialAd.isReady());
            assertEquals(screens[i].getName(),
                    shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
            // Running the main looper's pending work is what makes the interstitial ready again
            // for the next iteration's isReady check.
            shadowOf(Looper.getMainLooper()).idle();
        }

        picker.findViewById(R.id.btn_back).performClick();
        assertTrue(picker.isFinishing());
    }
}
