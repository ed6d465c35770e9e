/*
 * Stand-in for the ad network's interstitial (not part of this app, not rebuilt here): it never
 * loads or shows an ad, so InterstitialHelperBase.show runs its action at once.
 */
package com.mivorio.dev680484.app777704;

import android.app.Activity;
import android.content.Context;

public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getState() {
        return InterstitialState.IDLE;
    }

    @Override
    protected boolean showAd(Activity context) {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isAvailable(Context applicationContext) {
        return false;
    }

    @Override
    protected boolean canShow(Activity context) {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }
}
