/*
 * Runs a truth-or-dare screen whose prompts come from two "]"-separated string resources and whose
 * draw history is kept in the default shared preferences. onCreate splits the resources into
 * prompt arrays and fills the used-number arrays with 999 as the empty mark. onResume rebuilds the
 * indices, used slots and histories from preferences. Each button press goes through click, which
 * draws a number, records it, calls saveState and hands the prompt to showCard. onStart must run
 * before showCard, which uses the text views it finds, and onResume must run before click, which
 * needs the editor and shown arrays it creates. Every seventh card shows an interstitial if one is
 * ready, and failed interstitial loads are retried after a growing delay.
 */
package com.zalderix.game_for_couples.game;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zalderix.game_for_couples.R;
import animation.BounceInterpolator;
import listeners.CommonClickListener;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GameExtreme extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener {

    public Button truthButton;
    public Button dareButton;
    public short truthCount;
    public short dareCount;
    /**
     * Share of the prompts after which the used list is cleared: with 20 prompts the limit is 18,
     * so the reset happens once the index has reached 19.
     */
    public final double resetRatio = 0.9;
    public final double bounceFactor = 0.11;
    public TextView mainText;
    public TextView subText;
    public MaxInterstitialAd interstitialAd;
    /**
     * Counts cards since the last interstitial; it starts at 1 and goes back to 1 at adInterval,
     * so the seventh card and every seventh after it try to show an ad.
     */
    public short adCounter = 1;
    public final short adInterval = 7;
    public MaxAdView bannerAd;
    /**
     * Number of interstitial load failures since the last successful load; onAdLoadFailed turns it
     * into the retry delay.
     */
    public int adRetryCount;
    public final Handler retryHandler = new Handler();
    /**
     * Number of truths drawn since the last reset, which is also the next free slot in usedTruths.
     */
    public int truthIndex = 0;
    public int dareIndex = 0;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Decimal text of truthIndex as saveState last wrote it to preferences.
     */
    public String truthCountText = "0";
    public String dareCountText = "0";
    public String savedTruths;
    public String savedDares;
    /**
     * Indexed by prompt number; the slot of a drawn number is set to that number's digits, and
     * every other slot stays null.
     */
    public String[] shownTruths;
    public String[] shownDares;
    public String[] truthTexts;
    public String[] dareTexts;
    /**
     * One slot per draw, in draw order; 999 marks a slot not yet used, and no draw can match it
     * while there are at most 999 prompts.
     */
    public short[] usedTruths;
    public short[] usedDares;
    /**
     * Drawn dare numbers, each followed by "]", for example "3]17]".
     */
    public String dareHistory = "";
    public String truthHistory = "";

    /**
     * Shows one card: first advances the ad counter, then sets the new color and texts between the
     * fade-out and the fade-in, with both views hidden and then shown again.
     */
    public final void showCard(int colorResource, String mainString, String subString) {

        // Show an interstitial every adInterval cards
        if (adCounter == adInterval) {
            adCounter = 1;
            // If no ad is loaded yet the card shows without one, but the counter is still reset,
            // so the next try comes seven cards later.
            if (null != interstitialAd && interstitialAd.isReady()) {
                interstitialAd.showAd();
            }
        } else {
            adCounter++;
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        mainText.startAnimation(animation);
        mainText.setVisibility(View.INVISIBLE);
        mainText.setTextColor(getResources().getColor(colorResource));
        subText.startAnimation(animation);
        subText.setVisibility(View.INVISIBLE);
        mainText.setText(mainString);
        subText.setText(subString);
        Animation animationFadein = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        mainText.startAnimation(animationFadein);
        mainText.setVisibility(View.VISIBLE);
        subText.startAnimation(animationFadein);
        subText.setVisibility(View.VISIBLE);
    }

    /**
     * Handles taps from both buttons by view id; any other id does nothing. Each branch plays a
     * bounce, draws a prompt number, avoiding used ones where it can, clears the used list near
     * exhaustion, records and saves the draw, then shows the card.
     */
    public void click(View view) {

        if (view.getId() == R.id.btn_truth) {
            Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
            // The interpolator gets the bounce factor and one hundred times it, that is 0.11 and
            // 11.0.
            BounceInterpolator bounceInterpolator = new BounceInterpolator(bounceFactor, bounceFactor * 100.0);
            bounceAnimation.setInterpolator(bounceInterpolator);
            truthButton.startAnimation(bounceAnimation);
            String truthString = getString(R.string.txt_truth);

            Random randomTruth = new Random();
            short truthNumber;
            // nextInt gives a number from 0 to truthCount minus one, so it is always a valid index
            // into truthTexts.
            truthNumber = (short) randomTruth.nextInt(truthCount);

            // Re-roll numbers that were already used
            for (int i = 0; i < 50; i++) {
                // Each of the 50 passes scans every slot and draws again on any match, then goes
                // on scanning from the next slot with the new number.
                for (short j = 0; j < truthCount; j++) {
                    if (usedTruths[j] == truthNumber)
                        truthNumber = (short) randomTruth.nextInt(truthCount);
                }
            }

            // The check comes before recording, so with 20 prompts, once 19 draws are recorded the
            // slots are cleared and the twentieth draw goes into slot 0.
            if (truthIndex > resetRatio * truthCount) {
                truthIndex = 0;
                truthHistory = "";
                for (short i = 0; i < truthCount; i++) {
                    usedTruths[i] = 999;
                }
            }
            // The history is extended before saveState, so the saved list already holds this draw,
            // while the saved amount is still the index before the increment below.
            truthHistory += truthNumber + "]";
            saveState();
            usedTruths[truthIndex] = truthNumber;
            shownTruths[truthNumber] = String.valueOf(truthNumber);
            truthIndex++;
            // The drawn number indexes truthTexts directly for the text shown under the heading.
            showCard(R.color.color_btn_truth_extreme, truthString, truthTexts[truthNumber]);

        } else if (view.getId() == R.id.btn_dare) {
            // Mirrors the truth branch, using the dare arrays, count, history and colors.
            Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
            BounceInterpolator bounceInterpolator = new BounceInterpolator(bounceFactor, bounceFactor * 100.0);
            bounceAnimation.setInterpolator(bounceInterpolator);
            dareButton.startAnimation(bounceAnimation);
            String dareString = getString(R.string.txt_dare);

            Random randomDare = new Random();
            short dareNumber;
            dareNumber = (short) randomDare.nextInt(dareCount);

            // Re-roll numbers that were already used
            for (int i = 0; i < 50; i++) {
                for (short j = 0; j < dareCount; j++) {
                    if (usedDares[j] == dareNumber)
                        dareNumber = (short) randomDare.nextInt(dareCount);
                }
            }

            // The same 90% reset as for truths, measured against dareCount.
            if (dareIndex > resetRatio * dareCount) {
                dareIndex = 0;
                dareHistory = "";
                for (short i = 0; i < dareCount; i++) {
                    usedDares[i] = 999;
                }
            }
            dareHistory += dareNumber + "]";
            saveState();
            usedDares[dareIndex] = dareNumber;
            shownDares[dareNumber] = String.valueOf(dareNumber);
            dareIndex++;
            showCard(R.color.color_btn_dare_extreme, dareString, dareTexts[dareNumber]);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // Requesting no title has to come before setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gra_ekstremalne);

        truthButton = findViewById(R.id.btn_truth);
        dareButton = findViewById(R.id.btn_dare);

        View backMenuButton = findViewById(R.id.btn_settings_back);
        backMenuButton.setOnClickListener(new CommonClickListener(this, 5));

        // The banner uses the application context and reports to this activity; it takes the full
        // width and a height from a dimension resource, and it is loaded once it has been added to
        // its container.
        bannerAd = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", getApplicationContext());
        bannerAd.setListener(this);

        int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        bannerAd.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
        bannerAd.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout adContainer = findViewById(R.id.ad_view_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        String allTruthsText = getString(R.string.all_truths_extreme_from_strings);
        // String.split drops trailing empty strings, so "a]b]c]" gives three prompts, and the
        // number of pieces becomes the prompt count.
        String[] allTruthsTab = allTruthsText.split("]");
        truthCount = (short) allTruthsTab.length;
        usedTruths = new short[truthCount];
        truthTexts = new String[truthCount];

        String allDaresText = getString(R.string.all_dares_extreme_from_strings);
        String[] allDaresTab = allDaresText.split("]");
        dareCount = (short) allDaresTab.length;
        usedDares = new short[dareCount];
        dareTexts = new String[dareCount];

        // Every slot is filled with 999 before onResume restores any saved draws.
        for (short i = 0; i < truthCount; i++) {
            usedTruths[i] = 999;
        }
        for (short i = 0; i < dareCount; i++) {
            usedDares[i] = 999;
        }

        // From here on, the prompt arrays are the split arrays themselves, indexed by drawn
        // number.
        truthTexts = allTruthsTab;
        dareTexts = allDaresTab;

        truthButton.setTextColor(getResources().getColor(R.color.color_btn_truth_extreme));
        dareButton.setTextColor(getResources().getColor(R.color.color_btn_dare_extreme));

        // The interstitial is tied to this activity and loaded once here; every later load comes
        // from the ad callbacks.
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the status and navigation bars in sticky immersive mode and keeps the screen on
        // while the activity is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The text views are found here rather than in onCreate, so showCard works only after
        // onStart has run.
        mainText = findViewById(R.id.txt_truth_or_dare);
        subText = findViewById(R.id.txt_truth_dare);

    }

    /**
     * Writes both histories without their final "]", and both indices as text, under four
     * preference keys through the editor created in onResume.
     */
    public final void saveState() {
        truthCountText = String.valueOf(truthIndex);
        // replaceFirst(".$", "") drops the last character, so "3]17]" is stored as "3]17", and an
        // empty history stays empty.
        prefsEditor.putString(getString(R.string.previous_truths_extreme), truthHistory.replaceFirst(".$", ""));
        prefsEditor.putString(getString(R.string.previous_amount_truths_extreme), truthCountText);
        // apply queues the truth values; the commit below writes them together with the dare
        // values.
        prefsEditor.apply();

        dareCountText = String.valueOf(dareIndex);
        prefsEditor.putString(getString(R.string.previous_dares_extreme), dareHistory.replaceFirst(".$", ""));
        prefsEditor.putString(getString(R.string.previous_amount_dares_extreme), dareCountText);
        prefsEditor.commit();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps the history when the screen is left.
        saveState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending reload and releases both ads, which hold this screen as their listener.
        retryHandler.removeCallbacksAndMessages(null);
        interstitialAd.destroy();
        bannerAd.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A new editor is created on every resume, and saveState writes through it.
        prefsEditor = prefs.edit();

        // A missing key yields the "Brak;" marker, which counts as no draws below.
        String previousTruths = prefs.getString(getString(R.string.previous_truths_extreme), "Brak;");

        String previousDares = prefs.getString(getString(R.string.previous_dares_extreme), "Brak;");

        // saveState stores an empty string when a history is empty, so an empty string is mapped
        // to the same marker.
        if (previousTruths.equals("")) {
            previousTruths = "Brak;";
        }

        if (previousDares.equals("")) {
            previousDares = "Brak;";
        }

        savedTruths = previousTruths;
        savedDares = previousDares;
        // The shown arrays are recreated empty on each resume.
        shownTruths = new String[truthCount];
        shownDares = new String[dareCount];

        if (savedTruths != null) {
            // Each "]"-separated entry counts as one draw; the default value counts as none.
            truthIndex = savedTruths.equals("Brak;") ? 0 : savedTruths.split("]").length;
            // If there are more saved entries than prompts, the index is clamped to the count
            // minus one: 12 entries with 10 prompts leave 9.
            if (truthTexts.length < truthIndex) {
                truthIndex = truthTexts.length - 1;
            }
            for (int i = 0; i < truthIndex; i++) {
                String savedTruthsArray[] = savedTruths.split("]");
                short truthNumber = 0;
                try {
                    // An entry that does not parse leaves 0 in its slot.
                    truthNumber = Short.parseShort(savedTruthsArray[i]);
                } catch (Exception ignored) {
                }

                // Slot i gets the i-th saved number, in order.
                usedTruths[i] = truthNumber;
                // The history is rebuilt from every slot below 999 on each pass, so after the loop
                // it lists the restored numbers in slot order; for example, slots 4, 7, 999 give
                // "4]7]".
                truthHistory = "";
                for (short truthNumberX : usedTruths) {
                    if (truthNumberX < 999) {
                        truthHistory += truthNumberX + "]";
                    }
                }
            }
        }
        // The same 90% rule as in click clears a restored list that is already close to the prompt
        // count.
        if (truthIndex > resetRatio * truthCount) {
            truthIndex = 0;
            truthHistory = "";
            for (short i = 0; i < truthCount; i++) {
                usedTruths[i] = 999;
            }
        }

        // Restores the dare index, slots and history in the same way as the truths above.
        if (savedDares != null) {
            dareIndex = savedDares.equals("Brak;") ? 0 : savedDares.split("]").length;
            if (dareTexts.length < dareIndex) {
                dareIndex = dareTexts.length - 1;
            }
            for (int i = 0; i < dareIndex; i++) {
                String savedDaresArray[] = savedDares.split("]");
                short dareNumber = 0;
                try {
                    dareNumber = Short.parseShort(savedDaresArray[i]);
                } catch (Exception ignored) {
                }
                usedDares[i] = dareNumber;
                dareHistory = "";
                for (short dareNumberX : usedDares) {
                    if (dareNumberX < 999) {
                        dareHistory += dareNumberX + "]";
                    }
                }
            }
        }
        if (dareIndex > resetRatio * dareCount) {
            dareIndex = 0;
            dareHistory = "";
            for (short i = 0; i < dareCount; i++) {
                usedDares[i] = 999;
            }
        }
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // Both ads report here; only an interstitial load resets the backoff.
        if (maxAd.getAdUnitId().equals(interstitialAd.getAdUnitId())) adRetryCount = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {

        // Retry with exponential backoff, capped at 64 seconds; a banner failure is not retried here
        if (!adUnitId.equals(interstitialAd.getAdUnitId())) return;
        adRetryCount++;
        // The delay doubles with each failure and stops growing at the sixth: 2, 4, 8, 16, 32,
        // then 64 seconds.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adRetryCount)));

        // Posting on retryHandler lets onDestroy drop a retry that has not run yet.
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        // A failed display loads a fresh interstitial at once instead of waiting for a later card.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // A new ad is loaded after this one closes, so that the next seventh card can find one
        // ready.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
    }
}
