/*
 * Drives a cold start under Robolectric the way the home screen would. The launcher activity comes
 * from the package manager's launch intent, not a hard-coded class, so it follows whatever the
 * manifest declares. The activity the splash starts is built from that same intent, and the
 * resulting menu's labels are printed and its screen drawn to a PNG.
 */
package com.zalderix.game_for_couples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start, as a launcher would do it: the README's start command runs it.
 * It starts the launcher activity that the manifest names, follows it into the main menu, prints
 * the menu's button labels and saves the screen as target/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // setup runs create, start, postCreate, resume and visible, so the splash has already made
        // its start call by now. If it started nothing, next is null and the following line
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();

        ViewGroup frame = menu.findViewById(R.id.frameLayout);
        System.out.println("Started " + launcher.getSimpleName() + ", now showing " + menu.getClass().getSimpleName());
        for (int i = 0; i < frame.getChildCount(); i++) {
            // Every child of the frame is cast to TextView, so a non-text child would throw
            // ClassCastException; buttons pass because Button extends TextView.
            System.out.println("  [" + ((TextView) frame.getChildAt(i)).getText() + "]");
        }
        View screen = menu.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The class-level NATIVE graphics mode is what lets this draw render real pixels into the
        // bitmap.
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist. PNG is
        // lossless, so the quality value 100 is ignored.
        try (FileOutputStream png = new FileOutputStream("target/main-menu.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen saved as target/main-menu.png");
    }
}
