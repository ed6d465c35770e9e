package com.mivorio.dev680484.app777704;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * Starts the intent's screen once the application's interstitial is done, or at once when
     * none is shown.
     */
    public static void launch(final Activity activity, final Intent intent) {
        // The screen is started only from the helper's callback, so an interstitial shown first
        // keeps it waiting until that callback runs.
        MivorioApplication.getInstance().interstitialHelper.show(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
