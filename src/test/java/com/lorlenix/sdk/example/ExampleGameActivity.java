/*
 * Is the host activity that GameRun starts. Each lifecycle callback calls super first and then
 * passes the activity to the WySDK method of the same name; onNewIntent also passes the new
 * intent.
 */
package com.lorlenix.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlenix.sdk.api.WySDK;

/** The example host: a game's main activity, handing its lifecycle to WySDK as a game does. */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs during GameRun's setup() of this activity, before GameRun calls WySDK.init with it.
        WySDK.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WySDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WySDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WySDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WySDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WySDK.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WySDK.onNewIntent(this, intent);
    }
}
