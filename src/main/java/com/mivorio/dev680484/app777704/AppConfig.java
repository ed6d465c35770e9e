package com.mivorio.dev680484.app777704;

import android.app.Activity;
import android.view.MenuItem;

public final class AppConfig {

    private AppConfig() {
    }

    /**
     * Handles the menu items that the app's configuration adds. This app adds none, so every
     * item is left to the activity's default handling.
     * @return Whether the item was handled.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // Must stay false while no items are added, or every item would count as consumed here.
        return false;
    }
}
