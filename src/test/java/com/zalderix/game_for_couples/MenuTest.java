/*
 * Covers the main menu from launch to settings. The splash hands over to MainActivity and
 * finishes, and the menu initialises the ad SDK. A first start goes fullscreen and animates in
 * only once. The start and share buttons fire the right intents, and the animation switch in
 * Settings decides whether the start button is animated when the menu comes back.
 */
package com.zalderix.game_for_couples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.SwitchCompat;

import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Reads the window's flag bits; a set FLAG_FULLSCREEN bit is how hiding the system UI shows up
     * in these tests.
     */
    private static boolean fullscreen(android.app.Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void launcherOpensTheMenuWhichStartsTheAdSdk() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so going back from the menu does not return to it.
        assertTrue(splash.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(AppLovinSdk.getInstance(menu).isInitialized());
    }

    @Test
    public void firstStartHidesSystemUiAndEntersBottomUpOnce() {
        // Only create and start run here, so going fullscreen and starting both entrance
        // animations must already happen by onStart, before resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity menu = controller.get();
        View frame = menu.findViewById(R.id.frameLayout);
        assertTrue(fullscreen(menu));
        assertTrue(frame.getAnimation() instanceof TranslateAnimation);
        assertTrue(menu.findViewById(R.id.btn_start_game).getAnimation() instanceof ScaleAnimation);

        // Clearing the animation first gives the later null check meaning, because a restart that
        // animated again would set a new animation.
        frame.clearAnimation();
        // Stop, restart and start is the path of returning to the same instance from another
        // screen, so the entrance plays once per instance.
        controller.stop().restart().start();
        assertNull(frame.getAnimation());
    }

    @Test
    public void startButtonOpensTheModePicker() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.btn_start_game).performClick();
        assertEquals(ModePicker.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareButtonOffersPlainTextThroughAChooser() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(menu.getPackageName()));
    }

    @Test
    public void settingsSwitchStoresTheAnimationSettingThatTheMenuObeys() {
        ActivityController<MainActivity> menuController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = menuController.get();
        View start = menu.findViewById(R.id.btn_start_game);
        menu.findViewById(R.id.btn_settings).performClick();
        Intent toSettings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.class.getName(), toSettings.getComponent().getClassName());

        // Pausing and stopping the menu puts it in the background behind Settings, so its later
        // restart takes the return path.
        menuController.pause().stop();
        Settings settings = Robolectric.buildActivity(Settings.class, toSettings).setup().get();
        SwitchCompat animationSwitch = settings.findViewById(R.id.switch_animation);
        // Before any click in this test the switch is checked, so animation is on unless turned
        // off.
        assertTrue(animationSwitch.isChecked());
        // One click turns the switch off, and its listener stores the string "False" under the
        // switch's key.
        animationSwitch.performClick();
        String key = settings.getString(R.string.sp_switch_compat_animation);
        assertEquals("False", PreferenceManager.getDefaultSharedPreferences(settings).getString(key, null));
        settings.findViewById(R.id.btn_settings_back).performClick();
        assertTrue(settings.isFinishing());

        menuController.restart().start().resume();
        // start is still the same view object, because the same activity instance is restarted;
        // with "False" stored, it now carries no animation.
        assertNull(start.getAnimation());

        // A new Settings instance must read the stored "False", which shows the setting outlives
        // the finished screen.
        Settings again = Robolectric.buildActivity(Settings.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_animation)).isChecked());
        again.findViewById(R.id.switch_animation).performClick();
        assertEquals("True", PreferenceManager.getDefaultSharedPreferences(again).getString(key, null));
        // Cycling the menu again with "True" stored gives the start button an animation once more.
        menuController.pause().stop().restart().start().resume();
        assertNotNull(start.getAnimation());
    }
}
