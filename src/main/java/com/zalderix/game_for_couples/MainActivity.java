/*
 * Main menu screen. onCreate binds the start, share and settings buttons to shared click listener
 * classes and starts the AppLovin SDK with MAX mediation. Each onStart then does one of two
 * things: on the first launch it records that launch and hides the system bars, and on later
 * launches it asks the in-app review client for a review. After that it runs the start-button
 * animation according to the preference that Settings shows, and slides the menu frame in once per
 * activity instance.
 */
package com.zalderix.game_for_couples;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinSdk;

import listeners.CommonClickListener;
import listeners.MainClickListener;
import listeners.ReviewFailureListener;
import listeners.ReviewSuccessListener;

import remote.ReviewRequestCall;

import review.InAppReviewClient;
import review.ReviewError;
import review.ReviewService;

import service.ServiceConnector;
import service.ServiceLogger;

import tasks.CallbackExecutor;
import tasks.FailureCallback;
import tasks.PendingTask;
import tasks.SuccessCallback;
import tasks.TaskSource;
import tasks.TaskThreads;

public class MainActivity extends AppCompatActivity{
    /**
     * Cleared at the end of the first onStart, so coming back to this screen from another one does
     * not replay the slide-up entrance; a new instance starts true again.
     */
    public boolean animateEntrance = true;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; AppCompat rejects the request
        // once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final View start = findViewById(R.id.btn_start_game);
        start.setOnClickListener(new MainClickListener(this, 1));

        final View share = findViewById(R.id.btn_share);
        share.setOnClickListener(new CommonClickListener(this, 2));

        final View buttonSettings = this.findViewById(R.id.btn_settings);
        buttonSettings.setOnClickListener(new MainClickListener(this, 0));

        // The mediation provider is set before initializeSdk so that initialization uses MAX;
        // SdkInitListener does nothing on completion, so nothing here waits for it.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new SdkInitListener() );

    }
    /**
     * The fullscreen flag plus immersive sticky hides the status and navigation bars until a swipe
     * briefly reveals them; here it runs only on the first-launch path of onStart.
     */
    public final void hideSystemUi()
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key means the app was never launched, so the default is true; the false
        // written below is applied asynchronously, but isFirstTime keeps this start's value.
        boolean isFirstTime = prefs.getBoolean(getString(R.string.sp_first_launch), true);
        if (isFirstTime) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(getString(R.string.sp_first_launch), false);
            editor.apply();
        }
        // ask for an in-app review on every launch after the first one
        if(!isFirstTime) {
          Context applicationContext = getApplicationContext();
          if (applicationContext == null) applicationContext = this;
          final InAppReviewClient manager = new InAppReviewClient(new ReviewService(applicationContext));
          ReviewService service = manager.service;
          ServiceLogger logger = ReviewService.logger;
          logger.info("requestInAppReview (%s)", new Object[]{service.packageName});
          ServiceConnector connector = service.connector;
          PendingTask managerInfoTask;
          // A null connector means no usable store app, so no remote call is made: the task is
          // finished on the spot with a ReviewError under its lock, a second completion is
          // refused, and its listeners are flushed.
          if (connector == null) {
              logger.error("Play Store app is either not installed or not the official version");
              ReviewError reviewError = new ReviewError();
              managerInfoTask = new PendingTask<>();
              synchronized (managerInfoTask.lock) {
                  if (managerInfoTask.complete) {
                      throw new IllegalStateException("Task is already complete");
                  }
                  managerInfoTask.complete = true;
                  managerInfoTask.error = reviewError;
              }
              managerInfoTask.listeners.flush(managerInfoTask);
          } else {
              TaskSource source = new TaskSource();
              // Otherwise the request runs through the connector, which completes source.task
              // later; the TaskSource is passed as both result targets.
              connector.execute(new ReviewRequestCall(service, source, source, 2), source);
              managerInfoTask = source.task;
          }

          ReviewSuccessListener onSuccess = new ReviewSuccessListener(4, this, manager);
          CallbackExecutor executor = TaskThreads.MAIN;
          // Callbacks are queued for the TaskThreads.MAIN executor. Calling flushIfComplete after
          // each add lets a task that has already finished, as on the null-connector path, still
          // deliver to the listener just attached.
          managerInfoTask.listeners.add(new SuccessCallback(executor, onSuccess));
          managerInfoTask.flushIfComplete();
          // on failure
          managerInfoTask.listeners.add(new FailureCallback(executor, new ReviewFailureListener(this, 0)));
          managerInfoTask.flushIfComplete();
        } else {
            hideSystemUi();
        }

        // The setting is stored as a string: only the exact value "True" turns on the grow
        // animation, and a missing key counts as on.
        String compatAnimationSwitchValue = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.sp_switch_compat_animation), "True");
        // animations for button boost
        if(compatAnimationSwitchValue.equals("True"))
            findViewById(R.id.btn_start_game).startAnimation(AnimationUtils.loadAnimation(this, R.anim.grow));
        else
            findViewById(R.id.btn_start_game).clearAnimation();

        // opening MainActivity animation
        if(animateEntrance) {
            View menuFrame = findViewById(R.id.frameLayout);
            // The frame is hidden, then shown around startAnimation, so it appears with the
            // bottom-up slide eased by the decelerate interpolator.
            menuFrame.setVisibility(View.INVISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
            animation.setInterpolator(this, android.R.anim.decelerate_interpolator);
            menuFrame.startAnimation(animation);
            menuFrame.setVisibility(View.VISIBLE);
        }
      animateEntrance = false;
    }

}
