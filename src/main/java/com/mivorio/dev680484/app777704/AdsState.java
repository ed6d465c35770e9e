package com.mivorio.dev680484.app777704;

import android.content.Context;
import android.content.Intent;

public final class AdsState {

    private AdsState() {
    }

    /**
     * Whether ads are on, as shipped in the ads_enabled setting.
     */
    public static boolean isEnabled() {
        // Read from resources on every call. getInstance is null until the application's onCreate
        // runs, so calling this earlier fails.
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.ads_enabled);
    }

    /**
     * A chooser that shares a link to this app.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The text carries the app name and package name, and the test checks that the package
        // name is in it.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
