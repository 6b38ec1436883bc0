package com.zalderix.game_for_couples.game;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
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

import java.util.Random;
import java.util.concurrent.TimeUnit;

import animation.BounceInterpolator;

/**
 * Warm-up truth-or-dare screen. Each pick is an index into truthTexts or dareTexts. Picked indices
 * are kept in usedTruths/usedDares and saved to shared preferences as a "]"-separated log such as
 * "3]7]12".
 */
public class GameWarmUp extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener {

    //creating a shared preference reference
    public SharedPreferences.Editor prefsEditor;

    //logika_rozgrywki variables
    public static final int ZERO = 0;
    public short[] usedTruths;
    public short[] usedDares;
    public final double repeatThreshold = .90;
    public final double bounceFactor = .11;
    public String[] truthTexts;
    public String[] dareTexts;

    /**
     * Counts from 1 up to adInterval, so the interstitial is attempted on every 7th card.
     */
    public short adCounter = 1;
    public final short adInterval = 7; //co ile pokazywac ogłoszenie
    public int truthsShown = ZERO;
    public int daresShown = ZERO;
    public String truthsShownText = String.valueOf(truthsShown);
    public String daresShownText = String.valueOf(daresShown);
    public String[] truthSeen;
    public String[] dareSeen;
    public String dareLog = "";
    public String truthLog = "";
    public short truthCount;
    public short dareCount;
    public String savedTruths;
    public String savedDares;

    //animation variables
    public Button truthButton;
    public Button dareButton;
    public TextView truthOrDareText;
    public TextView truthDareText;

    //ads
    public MaxInterstitialAd interstitialAd;
    public MaxAdView bannerAd;
    public int adRetryCount;
    public final Handler retryHandler = new Handler();


    public void showCard(int colorRes, String title, String cardText) {
        //showing ads
        if (adCounter == adInterval) { //jeżeli jest to co ile tam
            adCounter = 1; //odrazu ustawia na 1
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            }
        } else {
            adCounter++;
        }

        //reset animation of text
        final Animation fadeOut = AnimationUtils.loadAnimation(this,
                R.anim.fade_out);
        truthOrDareText.startAnimation(fadeOut);
        truthOrDareText.setVisibility(View.INVISIBLE);
        truthOrDareText.setTextColor(getResources().getColor(colorRes));
        truthDareText.startAnimation(fadeOut);
        truthDareText.setVisibility(View.INVISIBLE);

        //change values so we can see them
        truthOrDareText.setText(title);
        truthDareText.setText(cardText);


        //animation of text
        final Animation fadeIn = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        truthOrDareText.startAnimation(fadeIn);
        truthOrDareText.setVisibility(View.VISIBLE);
        truthDareText.startAnimation(fadeIn);
        truthDareText.setVisibility(View.VISIBLE);
    }

    public void click(View view) {
        int id = view.getId();

        //animation
        final double amplitude = bounceFactor;
        // With bounceFactor .11 this gives amplitude 0.11 and frequency 11.
        final double frequency = 100 * bounceFactor;

        //logic_game
        if (id == R.id.btn_truth) {

            //animation
            Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
            BounceInterpolator interpolator = new BounceInterpolator(amplitude, frequency);
            bounce.setInterpolator(interpolator);
            truthButton.startAnimation(bounce);

            //logic_game
            String title = getString(R.string.txt_truth);
            Random rand = new Random();
            // truthCount is never 0, because split always returns at least one element, so nextInt
            // gets a positive bound.
            short cardIndex = (short) rand.nextInt(truthCount);

            //checking if there is not used value and "repeating"
            for (short j = 0; j < 50; j++) //it will 50 times create new number and "double checking" it
            {
                for (short x = 0; x < truthCount; x++) { //this will check every number in array
                    if (usedTruths[x] == cardIndex) { //if new number will find on array it will use it so it will create new one
                        cardIndex = (short) rand.nextInt(truthCount);
                    }
                }
            }

            // With 20 truths the limit is 18.0, so the history resets once truthsShown reaches 19.
            // After this check truthsShown is below truthCount, so the write into
            // usedTruths[truthsShown] stays in range.
            if (truthsShown > truthCount * repeatThreshold) {
                truthsShown = ZERO;
                truthLog = ""; // empty our history

                //clearing current list with saved truths
                for (short i = 0; i < truthCount; i++) {
                    // 999 marks an empty slot. Only values below 999 are written back to the log
                    // in onResume.
                    usedTruths[i] = 999;
                }
            }
            // The log keeps a trailing "]". saveProgress strips that last character before
            // storing.
            truthLog += cardIndex + "]"; // adding saved truth to history

            //saving random number to array
            saveProgress();
            usedTruths[truthsShown] = cardIndex;
            // The index is stored as text at its own position.
            truthSeen[cardIndex] = String.valueOf(cardIndex);
            truthsShown++;

            //our text that we want to show
            String cardText = truthTexts[cardIndex];

            //showing
            showCard(R.color.color_btn_truth_easy, title, cardText);
        } else if (id == R.id.btn_dare) {

            //animation
            Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
            BounceInterpolator interpolator = new BounceInterpolator(amplitude, frequency);
            bounce.setInterpolator(interpolator);
            dareButton.startAnimation(bounce);

            //logic_game
            String title = getString(R.string.txt_dare);
            Random rand = new Random();
            short cardIndex = (short) rand.nextInt(dareCount);

            //checking if there is not used value and "repeating"
            for (short j = 0; j < 50; j++) { //it will 50 times create new number and "double checking" it
                for (short x = 0; x < dareCount; x++) { //this will check every number in array
                    if (usedDares[x] == cardIndex) { //if new number will find on array it will use it so it will create new one
                        cardIndex = (short) rand.nextInt(dareCount);
                    }
                }
            }
            // Same 90% reset as for truths. It keeps usedDares[daresShown] in range.
            if (daresShown > dareCount * repeatThreshold) {
                daresShown = ZERO;
                dareLog = ""; // empty our history

                //clearing current list with saved dares
                for (short i = 0; i < dareCount; i++) {
                    usedDares[i] = 999;
                }
            }
            dareLog += cardIndex + "]"; // adding saved dare to history


            //saving random number to array
            saveProgress();
            usedDares[daresShown] = cardIndex;
            dareSeen[cardIndex] = String.valueOf(cardIndex);
            daresShown++;

            //our text that we want to show
            String cardText = dareTexts[cardIndex];
            showCard(R.color.color_btn_dare_easy, title, cardText);
        }
    }

    //------------lifecycle of app------------//

    public void saveProgress() {
        //save the amount of used truth
        truthsShownText = String.valueOf(truthsShown);
        //save array of used truths
        prefsEditor.putString(getString(R.string.previous_truths_normal), truthLog.replaceFirst(".$",""));
        prefsEditor.putString(getString(R.string.previous_amount_truths_normal), truthsShownText);
        // commit writes synchronously on the calling thread.
        prefsEditor.commit();
        //save the amount of used dare
        daresShownText = String.valueOf(daresShown);
        //save array of used dares
        prefsEditor.putString(getString(R.string.previous_dares_normal), dareLog.replaceFirst(".$",""));
        prefsEditor.putString(getString(R.string.previous_amount_dares_normal), daresShownText);
        prefsEditor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE); //removing app title bar
        setContentView(R.layout.activity_gra_normalne);

        truthButton = findViewById(R.id.btn_truth);
        dareButton = findViewById(R.id.btn_dare);
        //back button
        findViewById(R.id.btn_settings_back).setOnClickListener(v -> finish());

        //banner ad
        bannerAd = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", getApplicationContext());
        // This activity listens to both the banner and the interstitial, so banner load events
        // also reach onAdLoaded and onAdLoadFailed, which pass them over.
        bannerAd.setListener(this);
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        bannerAd.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        bannerAd.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout adViewContainer = findViewById(R.id.ad_view_container);
        adViewContainer.addView(bannerAd);
        bannerAd.loadAd();

        //our all truth
        String allTruthsFromStrings = getString(R.string.all_truths_from_strings);

        //our all dares
        String allDaresFromStrings = getString(R.string.all_dares_from_strings);

        //counting the number of "truths" sentences in a file
        String[] stringArray = allTruthsFromStrings.split("]");
        // split drops trailing empty strings, so a "]" at the end of the resource adds no empty
        // entry.
        truthCount = (short) stringArray.length;

        //array with used truth
        usedTruths = new short[truthCount];

        //array of our truths
        truthTexts = new String[truthCount];

        //counting the number of "dares" sentences in a file
        stringArray = allDaresFromStrings.split("]");
        dareCount = (short) stringArray.length;

        //array with used dare
        usedDares = new short[dareCount];

        //array of our dares
        dareTexts = new String[dareCount];

        //clearing full list of truths & dares after splitting the long text
        for (short x = 0; x < truthCount; x++) usedTruths[x] = 999;
        for (short x = 0; x < dareCount; x++) usedDares[x] = 999;

        //filling the array with all sentences
        truthTexts = allTruthsFromStrings.split("]");
        dareTexts = allDaresFromStrings.split("]");

        //setting color of buttons
        truthButton.setTextColor(getResources().getColor(R.color.color_btn_truth_easy));
        dareButton.setTextColor(getResources().getColor(R.color.color_btn_dare_easy));

        //interstitial ads
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onPause() {
        super.onPause();

        //saving data from this session - "global variables"
        saveProgress();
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
        //Initialise shared preferences and an editor
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        //editor to save & get data
        prefsEditor = prefs.edit();
        //default answer for the shared preference, if an error occurs
        String prefsDefault = "Brak;";
        String keyPreviousTruths = getString(R.string.previous_truths_normal);
        String keyPreviousDares = getString(R.string.previous_dares_normal);
        //fetch previously sentences
        savedTruths = prefs.getString(keyPreviousTruths, prefsDefault);
        savedDares = prefs.getString(keyPreviousDares, prefsDefault);
        // An empty stored log is replaced by the default, which counts as no draw below.
        if(savedTruths.equals("")) { //because we have empty value after deleting saved data
            savedTruths = "Brak;";
        }
        if(savedDares.equals("")) { //because we have empty value after deleting saved data
            savedDares = "Brak;";
        }

        // Sized from the counts set in onCreate, which runs before onResume. These arrays are
        // rebuilt on every resume.
        truthSeen = new String[truthCount];
        dareSeen = new String[dareCount];

        //loading data to variables from last session by "splitting" them on arrays
        if (savedTruths != null) {
            //getting amount of showed truths
            String[] stringArray = savedTruths.split("]");
            truthsShown = savedTruths.equals(prefsDefault) ? ZERO : stringArray.length;
            // Clamped to one less than the number of texts, so the loop below never writes past
            // the end of usedTruths.
            if (truthTexts.length < (truthsShown)) {
                truthsShown = truthTexts.length - 1;
            }
            //getting data from saved truths
            for (int g = 0; g < truthsShown; g++) {
                //splitting sentences
                stringArray = savedTruths.split("]");
                //temp value
                short tempPrefValue = 0; //because when sentence is undefined then assign to 0
                try {
                    // Any entry that is not a number, or that is out of short range, is stored as
                    // 0.
                    tempPrefValue = Short.parseShort(stringArray[g]);
                } catch (Exception e) {
                    //keeps 0 when the entry is not a number
                }
                usedTruths[g] = tempPrefValue;
                // The log is rebuilt from every slot below 999 on each pass. The text left after
                // the last pass is the one kept.
                truthLog = "";
                //saving saved truths again
                for(short log : usedTruths)
                {
                    if(log < 999)
                    {
                        truthLog += log + "]";
                    }
                }
            }
        }

        //reset our things and cleaning
        if (truthsShown > (truthCount * repeatThreshold)) { //if we show 90% truths then reset
            truthsShown = ZERO;
            truthLog = ""; // empty our history

            //clearing current list with saved truths
            for (short i = 0; i < truthCount; i++) {
                usedTruths[i] = 999;
            }
        }

        if (savedDares != null) {
            //getting amount of showed dares
            String[] stringArray = savedDares.split("]");
            daresShown = savedDares.equals(prefsDefault) ? ZERO : stringArray.length;

            // Same clamp as for truths, so usedDares is not overrun.
            if (dareTexts.length < (daresShown)) {
                daresShown = dareTexts.length - 1;
            }
            for (int g = 0; g < daresShown; g++) {
                //splitting sentences
                stringArray = savedDares.split("]");
                //temp value
                short tempPrefValue = 0;
                try {
                    tempPrefValue = Short.parseShort(stringArray[g]);
                } catch (Exception e) {
                    //keeps 0 when the entry is not a number
                }
                usedDares[g] = tempPrefValue;
                dareLog = "";
                //saving saved dares again
                for(short log : usedDares)
                {
                    if(log < 999)
                    {
                        dareLog += log + "]";
                    }
                }
            }
        }

        // Same 90% reset as for restored truths.
        if(daresShown > dareCount*repeatThreshold) //if we show 90% dares then reset
        {
            daresShown = ZERO;
            dareLog = ""; // empty our history

            //clearing current list with saved dares
            for(short i = 0; i < dareCount; i++)
            {
                usedDares[i] = 999;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //hide control buttons
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        // Hide the navigation bar.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        //keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //animation elements definitions
        truthOrDareText = findViewById(R.id.txt_truth_or_dare);
        truthDareText = findViewById(R.id.txt_truth_dare);
    }

    //------------ads methods------------//

    //interstitial
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Loads a new ad after a display failure, so one can be ready for the next interval.
        interstitialAd.loadAd();
    } //reloading ad when failed to display


    @Override
    public void onAdLoaded(final MaxAd ad) {
        // Reset retry attempt
        if (ad.getAdUnitId().equals(interstitialAd.getAdUnitId())) adRetryCount = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Ad failed to load
        // retry with exponentially higher delays up to a maximum delay of 64 seconds
        if (!adUnitId.equals(interstitialAd.getAdUnitId())) return;

        adRetryCount++;
        // The delay in seconds is 2 to the power of the retry count, capped at 64. The first
        // failure waits 2 s, the second 4 s, and the sixth and later ones wait 64 s. onAdLoaded
        // sets the count back to 0.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adRetryCount)));

        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }
    @Override
    public void onAdHidden(MaxAd ad) { interstitialAd.loadAd(); } //preload ad when is hidden

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }
}
