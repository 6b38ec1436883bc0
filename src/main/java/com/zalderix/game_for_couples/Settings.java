/*
 * Settings screen with one switch for the start-button animation. onCreate sets the switch from
 * the stored string preference, then hands changes to AnimationSwitchListener, which receives this
 * activity. MainActivity reads the same key on every start.
 */
package com.zalderix.game_for_couples;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import listeners.AnimationSwitchListener;
import listeners.CommonClickListener;

public class Settings extends AppCompatActivity
{
    public SwitchCompat animationSwitch;
    /**
     * Opened once in onCreate; edits made through it are stored only when they are applied or
     * committed.
     */
    public SharedPreferences.Editor prefsEditor;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        
        findViewById(R.id.btn_settings_back).setOnClickListener(new CommonClickListener(this, 4));
      
        animationSwitch = findViewById(R.id.switch_animation);
      
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Settings.this);
        prefsEditor = prefs.edit();

        String compatAnimationSwitchValue = prefs.getString(getString(R.string.sp_switch_compat_animation), "True");
        // The checked state is set before the listener is attached, so loading the saved value
        // fires no change callback.
        animationSwitch.setChecked(compatAnimationSwitchValue.equals("True"));
        animationSwitch.setOnCheckedChangeListener(new AnimationSwitchListener(this));
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // Repeated on each start so the system bars are hidden again after returning to this
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
