package com.zalderix.game_for_couples;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

import listeners.CommonClickListener;
import listeners.ModePickerButtonListener;
import listeners.ModePickerClickListener;

/**
 * Mode picker screen. The interstitial and the banner both report to this object; the retry
 * callbacks act on the interstitial's events only.
 */
public class ModePicker extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener {
    public MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive failed loads. Any successful load resets it to 0.
     */
    public int retryAttempt;
    public MaxAdView adView;
    public final Handler retryHandler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mode_picker);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View back = findViewById(R.id.btn_back);
        back.setOnClickListener(new ModePickerButtonListener(this, 1));

        View buttonWarmUp = findViewById(R.id.btn_warm_up);
        buttonWarmUp.setOnClickListener(new ModePickerClickListener(this, 0));

        View buttonNaughty = findViewById(R.id.btn_naughty);
        buttonNaughty.setOnClickListener(new ModePickerButtonListener(this, 0));

        View buttonExtreme = findViewById(R.id.btn_extreme);
        buttonExtreme.setOnClickListener(new CommonClickListener(this, 3));

        View buttonCouples = findViewById(R.id.btn_couples);
        buttonCouples.setOnClickListener(new ModePickerClickListener(this, 1));

        // interstitial ad

      interstitialAd = new MaxInterstitialAd( "YOUR_INTERSTITIAL_AD_UNIT_ID", this );
      interstitialAd.setListener(this);

      interstitialAd.loadAd();

      // banner ad
        adView = new MaxAdView( "YOUR_BANNER_AD_UNIT_ID", getApplicationContext());
        adView.setListener(this);

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height from resources
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        // Transparent background for the banner
        adView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        FrameLayout parentContainer = findViewById(R.id.ad_view_container);
        parentContainer.addView(adView);

        // Load the ad
        adView.loadAd();

    }

    /**
     * Does nothing when no interstitial has loaded yet. The request is not queued.
     */
    public final void showInterstitial()
    {
        // Show the interstitial if it has loaded
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Drops a pending reload and releases both ads, which hold this screen as their listener.
        retryHandler.removeCallbacksAndMessages(null);
        interstitialAd.destroy();
        adView.destroy();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Fullscreen and immersive flags are reapplied every time the screen becomes visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public final void onAdLoaded(final MaxAd ad)
    {
        // Reset retry attempt
        if (ad.getAdUnitId().equals(interstitialAd.getAdUnitId())) retryAttempt = 0;
    }

    @Override
    public final void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Retry the interstitial with exponentially growing delays, capped at 64 seconds
        if (!adUnitId.equals(interstitialAd.getAdUnitId())) return;

        retryAttempt++;
        // Delay is 2^min(6, attempt) seconds. Attempt 1 waits 2 s, attempt 3 waits 8 s, and
        // attempt 6 or more waits 64 s (64000 ms).
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The Handler was made with this screen, so it posts to the main looper.
        retryHandler.postDelayed(new Runnable()
        {
            @Override
            public final void run()
            {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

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

    /**
     * Reloading on hide means a later showInterstitial can find an ad ready.
     */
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
