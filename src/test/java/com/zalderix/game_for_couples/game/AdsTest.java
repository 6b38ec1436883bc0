/*
 * Drives the couples card screen under Robolectric to check how often the interstitial is shown
 * and how a failed load is retried. It reads the screen's interstitialAd and adRetryAttempt fields
 * directly. The stub interstitial posts each load to the main looper, so a new ad only counts as
 * ready after the looper is idled.
 */
package com.zalderix.game_for_couples.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.applovin.mediation.MaxError;
import com.zalderix.game_for_couples.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A card screen's interstitial, on the couples screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void everySeventhCardShowsTheInterstitialAndANewOneLoadsAfterIt() {
        GameCouples game = Robolectric.buildActivity(GameCouples.class).setup().get();
        View truth = game.findViewById(R.id.btn_truth);
        for (int card = 1; card <= 14; card++) {
            assertTrue(game.interstitialAd.isReady());
            truth.performClick();
            // Example: card 7 gives 7 % 7 == 0, so that click showed the ad and used it up, and
            // isReady is false; card 8 expects true again.
            assertEquals("card " + card, card % 7 != 0, game.interstitialAd.isReady());
            // Runs the reload posted after the ad was hidden; without it the next card would find
            // no ready ad.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aLoadFailureReloadsAfterTwoThenFourSecondsAndALoadSetsTheCountBack() {
        GameCouples game = Robolectric.buildActivity(GameCouples.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long now = SystemClock.uptimeMillis();
        game.onAdLoadFailed("YOUR_INTERSTITIAL_AD_UNIT_ID", new MaxError() { });
        // The first failure schedules a retry 2000 ms from now and the second one 4000 ms from
        // now, so the wait grows with the retry count.
        assertEquals(now + 2000, looper.getLastScheduledTaskTime().toMillis());
        game.onAdLoadFailed("YOUR_INTERSTITIAL_AD_UNIT_ID", new MaxError() { });
        assertEquals(now + 4000, looper.getLastScheduledTaskTime().toMillis());

        // At 1999 ms no retry has run, so the count is still 2. One more millisecond runs the
        // first retry, whose load succeeds on the same looper and sets the count back to 0.
        looper.idleFor(Duration.ofMillis(1999));
        assertEquals(2, game.adRetryAttempt);
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(0, game.adRetryAttempt);
    }
}
