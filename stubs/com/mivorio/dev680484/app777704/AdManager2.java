/*
 * Stand-in for the ad network's per-screen ad helper (not part of this app, not rebuilt here):
 * one instance, handed to the photo pages, that shows no ads.
 */
package com.mivorio.dev680484.app777704;

import android.content.Context;

public final class AdManager2 {

    private static AdManager2 instance;

    private AdManager2() {
    }

    public static synchronized AdManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }
}
