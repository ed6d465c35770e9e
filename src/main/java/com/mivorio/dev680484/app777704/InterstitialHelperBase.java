package com.mivorio.dev680484.app777704;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mivorio.dev680484.app777704.AudioPlaybackInfo.PlaybackState;

/**
 * Abstract base class for interstitial ad helpers.
 */
public abstract class InterstitialHelperBase {

    boolean ready = true;

    /**
     * Static, so these fields are shared by every helper instance.
     */
    static AudioItem currentAudioItem = null;
    static boolean pendingAudio = false;

    // The action to run once the interstitial is done.
    private Runnable pendingAction;

    static Context appContext = null;
    static LocalBroadcastManager localBroadcastManager = null;

    static AudioServiceReceiver audioServiceReceiver = null;

    /**
     * Stores the paused audio item while one is pending.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"".equals(intent.getAction())) {
                return;
            }
            final String currentState = intent.getStringExtra("");
            // valueOf throws if the extra is missing or names no PlaybackState constant.
            final PlaybackState state = PlaybackState.valueOf(currentState);
            switch(state) {
                case Paused:
                    if (pendingAudio) {
                        currentAudioItem = intent.getParcelableExtra("");
                        pendingAudio = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns this interstitial helper's current state.
     * @return One of the InterstitialState values.
     */
    protected abstract int getState();

    /**
     * Performs the necessary operations to show the interstitial overlay to the user.
     * @return Whether an interstitial was actually displayed to the user.
     */
    protected abstract boolean showAd(Activity context);
    /**
     * Performs the necessary operations to load the interstitial and put it into a ready
     * state for later display.
     */
    protected abstract void loadAd();

    /**
     * Checks whether the interstitial may load or display.
     * @return True if the interstitial may load/display, false otherwise.
     */
    protected abstract boolean isAvailable(Context applicationContext);

    /**
     * Implemented by subclasses to determine whether the activity allows showing the
     * interstitial.
     * @return True if the interstitial may be shown, false otherwise.
     */
    protected abstract boolean canShow(Activity context);

    /**
     * Implemented by subclasses to check whether the given interstitial currently qualifies as
     * loaded.
     * @return True if the interstitial is fully loaded and ready to show, false otherwise
     */
    protected abstract boolean isLoaded();

    protected void onActivityStarted(Activity activity) {
    }

    public String getPlacementId() {
        return "developer_forgot_about_this_one";
    }

    /**
     * Notifies this interstitial ad helper that the ad has been closed.
     */
    protected final void onAdClosed() {
        // The pending action runs here only in LOADING or FAILED state; in any other state it
        // stays pending.
        if (getState() == InterstitialState.LOADING) {
            runPendingAction();
        } else if (getState() == InterstitialState.FAILED) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        if (getState() == InterstitialState.FAILED) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    /**
     * Runs the pending action for this interstitial helper instance, if any, and clears it.
     */
    private void runPendingAction() {
        // Cleared after running, so a given action runs at most once.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Tries to show the interstitial and runs the pending action right away if no interstitial
     * will be shown.
     *
     * @param activity The activity from which the interstitial should be launched.
     *
     * @param action The operation to run once the interstitial is done or was not shown.
     *
     * @return True if the interstitial is displayed to the user, false if not.
     */
    public final boolean show(Activity activity, Runnable action) {
        boolean result;

        // Replaces any earlier action that has not run yet; that action is dropped.
        pendingAction = action;

        int state = getState();
        // In IDLE state the action runs at once and no interstitial is shown.
        if (state == InterstitialState.IDLE) {
            this.runPendingAction();
            AdManager.onInterstitialFinished();
            return false;
        }
        result = showAd(activity);
        // If nothing was shown, or the state reads LOADED after showAd, the action runs now;
        // otherwise it waits for onAdClosed or onAdFailed.
        if (!result || getState() == InterstitialState.LOADED) {
            this.runPendingAction();
            AdManager.onInterstitialFinished();
        }

        return result;
    }

}
