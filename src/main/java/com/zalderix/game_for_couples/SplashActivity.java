package com.zalderix.game_for_couples;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity
{
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Starts the main menu immediately and leaves the back stack, so back from the menu exits.
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }
}
