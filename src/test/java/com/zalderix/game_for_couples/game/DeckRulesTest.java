/*
 * Plays the warm-up screen by clicking the truth button and reading the card text. It checks the
 * deck fields truthsShown, usedTruths, truthTexts and truthLog, and the history kept in default
 * shared preferences under previous_truths_normal. The last test checks the BounceInterpolator
 * curve on its own.
 */
package com.zalderix.game_for_couples.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.zalderix.game_for_couples.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import animation.BounceInterpolator;

/**
 * The draw, reset and restore rules that every card screen follows, on the warm-up screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeckRulesTest {

    /**
     * Returns the text shown after one click, so it relies on the click updating the text view at
     * once.
     */
    private static String draw(GameWarmUp game) {
        game.findViewById(R.id.btn_truth).performClick();
        return ((TextView) game.findViewById(R.id.txt_truth_dare)).getText().toString();
    }

    @Test
    public void cardsDoNotRepeatUntilNinetyPercentOfTheDeckIsDrawnThenItStartsOver() {
        GameWarmUp game = Robolectric.buildActivity(GameWarmUp.class).setup().get();
        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            assertTrue(drawn.add(draw(game)));
        }
        // Draws nine and ten bring the count to ten without a restart; the eleventh draw below
        // starts over and leaves a count of 1.
        draw(game);
        draw(game);
        assertEquals(10, game.truthsShown);

        draw(game);
        assertEquals(1, game.truthsShown);
        // After the restart slot 1 holds 999, and the saved history is just the index in slot 0
        // with no separator.
        assertEquals(999, game.usedTruths[1]);
        String history = PreferenceManager.getDefaultSharedPreferences(game)
                .getString(game.getString(R.string.previous_truths_normal), null);
        assertEquals(String.valueOf(game.usedTruths[0]), history);
    }

    @Test
    public void leavingAndComingBackRestoresTheHistoryAndSkipsItsCards() {
        ActivityController<GameWarmUp> first = Robolectric.buildActivity(GameWarmUp.class).setup();
        for (int i = 0; i < 4; i++) {
            draw(first.get());
        }
        // Robolectric keeps shared preferences across activities within one test, so the second
        // activity reads what the first one saved.
        first.pause().stop().destroy();

        GameWarmUp game = Robolectric.buildActivity(GameWarmUp.class).setup().get();
        assertEquals(4, game.truthsShown);
        // Only the four filled slots are compared.
        assertArrayEquals(Arrays.copyOf(first.get().usedTruths, 4), Arrays.copyOf(game.usedTruths, 4));
        Set<String> restored = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            restored.add(game.truthTexts[game.usedTruths[i]]);
        }
        // None of the next four cards may repeat a restored one.
        for (int i = 0; i < 4; i++) {
            assertTrue(restored.add(draw(game)));
        }
    }

    @Test
    public void aRestoredHistoryOverNinetyPercentStartsOver() {
        // Calling create alone leaves onResume unrun, so the explicit onResume below restores the
        // history written here. Ten saved indices already pass the ninety-percent limit, so it
        // starts over with an empty log.
        GameWarmUp game = Robolectric.buildActivity(GameWarmUp.class).create().get();
        PreferenceManager.getDefaultSharedPreferences(game).edit()
                .putString(game.getString(R.string.previous_truths_normal), "0]1]2]3]4]5]6]7]8]9").commit();
        game.onResume();
        assertEquals(0, game.truthsShown);
        assertEquals("", game.truthLog);
    }

    @Test
    public void bounceOvershootsAndSettlesAtOne() {
        BounceInterpolator bounce = new BounceInterpolator(0.11, 11);
        assertEquals(0f, bounce.getInterpolation(0f), 1e-6);
        assertTrue(bounce.getInterpolation(0.3f) > 1f);
        // The end is checked only to within 0.001, which is looser than the check at the start.
        assertEquals(1f, bounce.getInterpolation(1f), 1e-3);
    }
}
