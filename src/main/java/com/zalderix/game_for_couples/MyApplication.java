/*
 * Application subclass that adds nothing to the platform's default startup.
 */
package com.zalderix.game_for_couples;

import android.app.Application;

public class MyApplication extends Application{
  @Override
  public final void onCreate() {
    super.onCreate();
  }
}
