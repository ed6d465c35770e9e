package com.mivorio.dev680484.app777704;

/**
 * The states an interstitial helper reports from getState.
 */
public final class InterstitialState {

    /**
     * Plain int values that getState returns and that the tests set directly.
     */
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int LOADED = 2;
    public static final int FAILED = 3;

    private InterstitialState() {
    }
}
