package com.mivorio.dev680484.app777704;

/**
 * The launcher: the dashboard of the app's screens.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean hideActionBar() {
        return false;
    }

    @Override
    protected boolean showContentAd() {
        // Follows the ads_enabled setting, so a build with ads off shows no content ad.
        return AdsState.isEnabled();
    }
}
