/*
 * Four tests share play, which opens the mode picker, clicks one mode button, and builds the game
 * screen from the very intent the picker started. Each draw checks the heading text, its colour,
 * that the card is one entry of the deck resource, and both animations. Pausing must then leave
 * exactly that mode's four history keys, and the back button must finish the screen.
 */
package com.zalderix.game_for_couples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.zalderix.game_for_couples.game.GameCouples;
import com.zalderix.game_for_couples.game.GameExtreme;
import com.zalderix.game_for_couples.game.GameNaughty;
import com.zalderix.game_for_couples.game.GameWarmUp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import animation.BounceInterpolator;

/**
 * Each card screen, opened from its mode picker button: a truth and a dare from its own decks in
 * its own colours, its history under its own keys only, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

    /**
     * Apart from the key suffix, every argument is a resource id or the screen class: the mode
     * button, the game activity, the truth and dare deck strings, and the two heading colours. The
     * suffix is what that mode's preference keys end with.
     */
    private void play(int modeButton, Class<? extends Activity> screen, int truths, int dares,
            int truthColor, int dareColor, String keySuffix) {
        ModePicker picker = Robolectric.buildActivity(ModePicker.class).setup().get();
        picker.findViewById(modeButton).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        Activity game = controller.get();
        assertTrue(((FrameLayout) game.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof MaxAdView);

        TextView heading = game.findViewById(R.id.txt_truth_or_dare);
        TextView card = game.findViewById(R.id.txt_truth_dare);
        // Each row holds a button id, the expected heading string, the deck string and the heading
        // colour, so truths and dares run through the same checks.
        int[][] draws = {{R.id.btn_truth, R.string.txt_truth, truths, truthColor},
                {R.id.btn_dare, R.string.txt_dare, dares, dareColor}};
        String[] drawn = new String[2];
        for (int i = 0; i < 2; i++) {
            Button button = game.findViewById(draws[i][0]);
            button.performClick();
            assertTrue(button.getAnimation().getInterpolator() instanceof BounceInterpolator);
            assertEquals(game.getString(draws[i][1]), heading.getText().toString());
            assertEquals(game.getColor(draws[i][3]), heading.getCurrentTextColor());
            // The deck resource is one string split on "]", and the card text must equal one piece
            // exactly. Its position is what gets stored: if the card is the third piece, the index
            // is 2 and the saved value is "2".
            int index = Arrays.asList(game.getString(draws[i][2]).split("]")).indexOf(card.getText().toString());
            assertTrue(index >= 0);
            assertTrue(card.getAnimation() instanceof AlphaAnimation);
            drawn[i] = String.valueOf(index);
        }

        // The history is read only after pause, the point by which the screen must have saved it.
        controller.pause();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
        List<String> keys = Arrays.asList("previous_truths_" + keySuffix, "previous_amount_truths_" + keySuffix,
                "previous_dares_" + keySuffix, "previous_amount_dares_" + keySuffix);
        // Comparing the whole key set shows that no other mode's keys and no other preferences
        // were written. Robolectric gives each test fresh preferences, so the set holds only this
        // run's writes.
        assertEquals(new HashSet<>(keys), prefs.getAll().keySet());
        // After one draw per deck, each history string is just that single index. The amount keys
        // must exist, but their values are not checked.
        assertEquals(drawn[0], prefs.getString(keys.get(0), ""));
        assertEquals(drawn[1], prefs.getString(keys.get(2), ""));

        // The screen is resumed again before the back click, as it would be when the user returns
        // to it.
        controller.resume();
        game.findViewById(R.id.btn_settings_back).performClick();
        assertTrue(game.isFinishing());
    }

    /**
     * Each mode passes its own decks, colours and key suffix: warm-up stores under "normal",
     * couples under "dirty", naughty under "party" and extreme under "extreme".
     */
    @Test
    public void warmUp() {
        play(R.id.btn_warm_up, GameWarmUp.class, R.string.all_truths_from_strings, R.string.all_dares_from_strings,
                R.color.color_btn_truth_easy, R.color.color_btn_dare_easy, "normal");
    }

    @Test
    public void couples() {
        play(R.id.btn_couples, GameCouples.class, R.string.all_truths_dirty_from_strings,
                R.string.all_dares_dirty_from_strings, R.color.color_btn_truth_couples,
                R.color.color_btn_dare_couples, "dirty");
    }

    @Test
    public void naughty() {
        play(R.id.btn_naughty, GameNaughty.class, R.string.all_truths_party_from_strings,
                R.string.all_dares_imprezowe_from_strings, R.color.color_btn_truth_naughty,
                R.color.color_btn_dare_naughty, "party");
    }

    @Test
    public void extreme() {
        play(R.id.btn_extreme, GameExtreme.class, R.string.all_truths_extreme_from_strings,
                R.string.all_dares_extreme_from_strings, R.color.color_btn_truth_extreme,
                R.color.color_btn_dare_extreme, "extreme");
    }
}
