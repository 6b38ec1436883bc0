/*
 * Runs the couples card draw. onCreate splits both decks and sets up the ads, and onResume
 * rebuilds each deck's used-slot array and history string from preferences. click draws a card,
 * records it and hands it to showCard, and saveState writes the history back on every draw and in
 * onPause. The two decks use parallel fields and duplicated branches, so a change to one deck's
 * logic usually has to be mirrored in the other. The editor opened in onResume and the text views
 * found in onStart must exist before click runs, and the activity lifecycle ensures this for taps.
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
import listeners.GameCouplesClickListener;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Truth-or-dare card screen. Each deck is a string resource split on ']'. Drawn indices are saved
 * to preferences so repeats are avoided across sessions until 90% of a deck is used. The
 * interstitial and the banner share the ad callbacks below; the retry acts on the interstitial's
 * events only.
 */
public class GameCouples extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener {

    public TextView subtitleText;
    public TextView truthOrDareText;
    public Button truthButton;
    public Button dareButton;

    public String[] truthTexts;
    public String[] dareTexts;

    /**
     * Card totals taken from the split decks; they are held as short, like the indices in
     * truthUsed and dareUsed.
     */
    public short truthCount;
    public short dareCount;
    /**
     * Draw history in draw order: slot i holds the i-th card drawn since the last reset, and
     * unused slots hold 999.
     */
    public short[] truthUsed;
    public short[] dareUsed;
    /**
     * Indexed by card number; click fills the drawn card's entry, and onResume replaces the array
     * with an empty one.
     */
    public String[] truthSeen;
    public String[] dareSeen;

    public SharedPreferences.Editor prefsEditor;
    /**
     * Drawn indices, each followed by ']', as in "3]17]"; saveState strips the last character
     * before storing.
     */
    public String dareHistory = "";
    public String truthHistory = "";

    public String savedTruths;
    public String savedDares;

    /**
     * Next free slot in truthUsed and dareUsed, which equals the number of draws since the last
     * reset.
     */
    public int truthIndex;
    public int dareIndex;

    public MaxInterstitialAd interstitialAd;

    public MaxAdView bannerAdView;

    public int adRetryAttempt;
    public final Handler retryHandler = new Handler();

    // CUSTOMIZATION
    // when used more than 90% of cards
    public final double resetThreshold = 0.9;
    // for button animation
    public final double animationScale = 0.11;

    public short clickCount = 1;
    /**
     * clickCount climbs from 1 to 7 and then starts over at 1, so every seventh draw tries to show
     * a ready interstitial.
     */
    public final short interstitialEvery = 7;

    /**
     * Draw counts as text, written to preferences by saveState alongside the histories.
     */
    public String truthCountText = "0";
    public String dareCountText = "0";

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gra_niegrzeczne);

        truthButton = findViewById(R.id.btn_truth);
        dareButton = findViewById(R.id.btn_dare);

        final View buttonSettings = findViewById(R.id.btn_settings_back);
        buttonSettings.setOnClickListener(new GameCouplesClickListener(this, 1));

        bannerAdView = new MaxAdView( "YOUR_BANNER_AD_UNIT_ID", getApplicationContext() );
        // The banner reports to the same callbacks as the interstitial, which filter by ad unit id
        // where it matters.
        bannerAdView.setListener(this);

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height from resources
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        // Transparent background for the banner
        bannerAdView.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout parentContainer = findViewById(R.id.ad_view_container);
        parentContainer.addView(bannerAdView);

        // Load the ad
        bannerAdView.loadAd();

        // String.split takes a regex, hence the escaped ']'. Trailing empty pieces are dropped, so
        // "a]b]c]" yields 3 cards. Random.nextInt in click needs at least one card in each deck.
        truthCount = (short)getString(R.string.all_truths_dirty_from_strings).split("\\]").length;
        truthUsed = new short[truthCount];
        truthTexts = new String[truthCount];

        dareCount = (short)getString(R.string.all_dares_dirty_from_strings).split("\\]").length;
        dareUsed = new short[dareCount];
        dareTexts = new String[dareCount];

        // Every slot starts empty; 999 is the empty marker that the history rebuild in onResume
        // checks for.
        for(short i = 0; i < truthCount; i++) { truthUsed[i] = 999; }
        for(short i = 0; i < dareCount; i++) { dareUsed[i] = 999; }

        truthTexts = getString(R.string.all_truths_dirty_from_strings).split("\\]");
        dareTexts = getString(R.string.all_dares_dirty_from_strings).split("\\]");

        truthButton.setTextColor(getResources().getColor(R.color.color_btn_truth_couples));
        dareButton.setTextColor(getResources().getColor(R.color.color_btn_dare_couples));

      // set up the interstitial shown every few cards
      interstitialAd = new MaxInterstitialAd( "YOUR_INTERSTITIAL_AD_UNIT_ID", this );
      interstitialAd.setListener(this);
      // Loaded once here; later loads come from the hide, display-failure and retry callbacks
      // below.
      interstitialAd.loadAd();

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Persists both histories when the screen loses focus, using the editor opened in
        // onResume.
        saveState();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops a pending reload and releases both ads, which hold this screen as their listener.
        retryHandler.removeCallbacksAndMessages(null);
        interstitialAd.destroy();
        bannerAdView.destroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameCouples.this);
        // The editor is reopened on each resume. click and saveState write through it, so it must
        // exist before the first draw, which resume ordering ensures.
        prefsEditor = prefs.edit();

        // Saved format is indices joined by ']' with no trailing separator, for example "3]17]5".
        // A missing or empty value becomes "Brak;", which counts as no draw.
        savedTruths = prefs.getString(getString(R.string.previous_truths_dirty), "Brak;");
        savedDares = prefs.getString(getString(R.string.previous_dares_dirty), "Brak;");

        if(savedTruths.equals("")) savedTruths = "Brak;";
        if(savedDares.equals("")) savedDares = "Brak;";

        truthSeen = new String[truthCount];
        dareSeen = new String[dareCount];

        if(savedTruths != null) {
            // Entry count from the saved string: "3]17]5" gives 3 and "Brak;" gives 0. If there
            // are more entries than cards, the count drops to truthTexts.length - 1.
            truthIndex = savedTruths.equals("Brak;") ? 0 : savedTruths.split("\\]").length;

            // rebuild the history
            if(truthTexts.length < truthIndex){
                truthIndex = truthTexts.length-1;
            }

            // Refills truthUsed slot by slot in saved order, and an entry that is not a number is
            // stored as 0. truthHistory is rebuilt from all non-empty slots after each entry, so
            // "3]17]5" ends as "3]17]5]", with slots 3, 17 and 5 and 999 after them.
            for (int i = 0; i < truthIndex; i++) {
                String[] savedTruthsArray = savedTruths.split("\\]");
                short item = 0;
                try {
                    item = Short.parseShort(savedTruthsArray[i]);
                }catch (Exception e)
                {
                }

                truthUsed[i] = item;
                truthHistory = "";
                for (short slot : truthUsed) {
                    if (slot < 999) {
                        truthHistory = truthHistory + slot + "]";
                    }
                }
            }
        }

        // Same reset rule as in click: with 20 truths the limit is 18, so a saved count of 19
        // starts a fresh cycle.
        if(truthIndex > truthCount * resetThreshold) {
            truthIndex = 0;
            truthHistory = "";
            for (short i = 0; i < truthCount; i++) {
                truthUsed[i] = 999;
            }
        }

        // same as above
        if(savedDares != null) {
            // Mirrors the truth rebuild and reset for the dare deck.
            dareIndex = savedDares.equals("Brak;") ? 0 : savedDares.split("\\]").length;

            if(dareTexts.length < dareIndex){
                dareIndex = dareTexts.length-1;
            }

            for (int i = 0; i < dareIndex; i++) {
                String[] savedDaresArray = savedDares.split("\\]");
                short item = 0;
                try {
                    item = Short.parseShort(savedDaresArray[i]);
                }catch (Exception e)
                {
                }

                dareUsed[i] = item;
                dareHistory = "";
                for (short slot : dareUsed) {
                    if (slot < 999) {
                        dareHistory = dareHistory + slot + "]";
                    }
                }
            }
        }
        if(dareIndex > dareCount * resetThreshold) {
            dareIndex = 0;
            dareHistory = "";
            for (short i = 0; i < dareCount; i++) {
                dareUsed[i] = 999;
            }
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // These views are looked up in onStart, so showCard can only run once the screen has
        // started.
        truthOrDareText = findViewById(R.id.txt_truth_or_dare);
        subtitleText = findViewById(R.id.txt_truth_dare);
    }

    /**
     * Handles both draw buttons by view id: it bounces the button, draws an index not yet in that
     * deck's history, records and saves it, then shows the card through showCard.
     */
    public void click(View view)
    {
        Random random = new Random();
        String txtStart;
        short randomDraw;

        Animation bounceAnim;

      int id = view.getId();
      if (id == R.id.btn_truth) {
                  bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                  // Both arguments come from animationScale: 0.11 and 11.0.
                  BounceInterpolator interpolator = new BounceInterpolator(animationScale, 100 * animationScale);
                  bounceAnim.setInterpolator(interpolator);
                  truthButton.startAnimation(bounceAnim);
                  txtStart = getString(R.string.txt_truth);
                  randomDraw = (short) random.nextInt(truthCount);
                  // Makes up to 50 passes over the used slots, and each slot that matches the
                  // current draw triggers a new random index. Once a whole pass finds no match,
                  // later passes leave the draw alone.
                  for (short rerolls = 0; rerolls < 50; rerolls++) {
                      for (short i = 0; i < truthCount; i++) {
                          if (truthUsed[i] == randomDraw) {
                              randomDraw = (short) random.nextInt(truthCount);
                          }
                      }
                  }
                  // resetting history
                  if (truthIndex > truthCount * resetThreshold) {
                      truthIndex = 0;
                      truthHistory = "";
                      for (short i = 0; i < truthCount; i++) {
                          truthUsed[i] = 999;
                      }
                  }
                  truthHistory = truthHistory + randomDraw + "]";
                  // saveState runs before the slot write and the increment, so the stored history
                  // already holds this draw while the stored count is still the count before it.
                  saveState();
                  truthUsed[truthIndex] = randomDraw;
                  truthSeen[randomDraw] = String.valueOf(randomDraw);
                  truthIndex++;

                  // show the card
                  showCard(R.color.color_btn_truth_couples, txtStart, truthTexts[randomDraw]);

      } else if (id == R.id.btn_dare) {
                  bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                  BounceInterpolator interpolator = new BounceInterpolator(animationScale, 100 * animationScale);
                  bounceAnim.setInterpolator(interpolator);
                  dareButton.startAnimation(bounceAnim);

                  txtStart = getString(R.string.txt_dare);

                  // gets a random card
                  randomDraw = (short) random.nextInt(dareCount);
                  // Same bounded reroll as the truth branch, over the dare history.
                  for (short rerolls = 0; rerolls < 50; rerolls++) {
                      for (short i = 0; i < dareCount; i++) {
                          if (dareUsed[i] == randomDraw) {
                              randomDraw = (short) random.nextInt(dareCount);
                          }
                      }
                  }
                  // resetting history
                  if (dareIndex > dareCount * resetThreshold) {
                      dareIndex = 0;
                      dareHistory = "";
                      for (short i = 0; i < dareCount; i++) {
                          dareUsed[i] = 999;
                      }
                  }
                  dareHistory = dareHistory + randomDraw + "]";
                  saveState();
                  dareUsed[dareIndex] = randomDraw;
                  dareSeen[randomDraw] = String.valueOf(randomDraw);
                  dareIndex++;

                  // show the card
                  showCard(R.color.color_btn_dare_couples, txtStart, dareTexts[randomDraw]);
      }
    }

    /**
     * Writes both decks' history and count on every call. The last character, the trailing ']', is
     * removed, so "3]17]" is stored as "3]17" and an empty history as "", which onResume reads as
     * no draws. commit writes synchronously.
     */
    public final void saveState()
    {
        truthCountText = String.valueOf(truthIndex);
        prefsEditor.putString(getString(R.string.previous_truths_dirty), truthHistory.replaceFirst(".$",""));
        prefsEditor.putString(getString(R.string.previous_amount_truths_dirty), truthCountText);
        prefsEditor.commit();

        dareCountText = String.valueOf(dareIndex);
        prefsEditor.putString(getString(R.string.previous_dares_dirty), dareHistory.replaceFirst(".$",""));
        prefsEditor.putString(getString(R.string.previous_amount_dares_dirty), dareCountText);
        prefsEditor.commit();
    }

    /**
     * Counts draws for the interstitial cycle, then sets the title colour and both texts and fades
     * them in. The interstitial is skipped without notice when it has not loaded.
     */
    public final void showCard(int resIdColor, String txtStart, String txtData)
    {
        // shows the drawn card: recolour the title and fade both texts in
        if(clickCount == interstitialEvery) {
          clickCount = 1;
          if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
          }
        } else {
            clickCount += 1;
        }

        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        truthOrDareText.startAnimation(fadeOut);
        truthOrDareText.setVisibility(View.INVISIBLE);
        truthOrDareText.setTextColor(getResources().getColor(resIdColor));
        subtitleText.startAnimation(fadeOut);
        subtitleText.setVisibility(View.INVISIBLE);

        truthOrDareText.setText(txtStart);
        subtitleText.setText(txtData);
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        truthOrDareText.startAnimation(fadeIn);
        truthOrDareText.setVisibility(View.VISIBLE);
        subtitleText.startAnimation(fadeIn);
        subtitleText.setVisibility(View.VISIBLE);
    }

    // ads

    @Override
    public final void onAdLoaded(final MaxAd ad)
    {
      // Reset retry attempt
      if (ad.getAdUnitId().equals(interstitialAd.getAdUnitId())) adRetryAttempt = 0;
    }

    /**
     * Only the interstitial is retried; banner failures share this callback and return early. The
     * delay is 2 to the power of the attempt count in seconds, with the exponent capped at 6: the
     * third failure waits 8000 ms, and the seventh and later failures wait 64000 ms.
     */
    @Override
    public final void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
      // Retry the interstitial with exponentially growing delays, capped at 64 seconds
      if (!adUnitId.equals(interstitialAd.getAdUnitId())) return;

      adRetryAttempt++;
      long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, adRetryAttempt ) ) );

      // The handler was created on the main thread along with the activity, so the reload runs
      // there; onDestroy removes it if it is still pending.
      retryHandler.postDelayed(new Runnable()
      {
        @Override
        public final void run()
        {
          interstitialAd.loadAd();
        }
      }, delayMillis );
    }

    /**
     * Reloads at once, without the retry delay or the counter.
     */
    @Override
    public final void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
      // Load the next interstitial
      interstitialAd.loadAd();
    }

    @Override
    public final void onAdClicked(final MaxAd ad)
    {
    }

    @Override
    public final void onAdHidden(final MaxAd ad)
    {
      // Interstitial ad is hidden. Pre-load the next ad
      interstitialAd.loadAd();
    }


    @Override
    public final void onAdDisplayed(final MaxAd ad) {

    }

    @Override
    public final void onAdExpanded(final MaxAd ad) {

    }

    @Override
    public final void onAdCollapsed(final MaxAd ad) {

    }
}
