/*
 * Stand-in for the ad network's manager (not part of this app, not rebuilt here): it takes
 * the app's calls and shows no ads.
 */
package com.mivorio.dev680484.app777704;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

    private AdManager() {
    }

    public static void initialize() {
    }

    public static void loadContentAd(Activity activity, LinearLayout container) {
    }

    public static void loadInto(Activity activity, LinearLayout container) {
    }

    public static void loadBannerAd(Activity activity, LinearLayout container, AdConfig.AdPlacements placement) {
    }

    public static void onInterstitialFinished() {
    }
}
