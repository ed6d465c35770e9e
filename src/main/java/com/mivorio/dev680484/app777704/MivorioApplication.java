/*
 * Publishes the running application as a static singleton and, at creation, builds the
 * interstitial helper and fills the static fields its base class shares: the application context,
 * a local broadcast manager, and an audio receiver registered on that manager.
 */
package com.mivorio.dev680484.app777704;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    // Shows an interstitial, where the ad network has one, before each screen that
    // ActivityLauncher starts.
    InterstitialHelperBase interstitialHelper;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this assignment runs, getInstance returns null.
        instance = this;
        interstitialHelper = new InterstitialHelper();
        InterstitialHelperBase.appContext = this;
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioServiceReceiver,
                new IntentFilter(""));
    }
}
