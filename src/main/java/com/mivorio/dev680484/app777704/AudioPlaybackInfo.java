/*
 * Holds the audio playback states; only Paused is defined.
 */
package com.mivorio.dev680484.app777704;

public final class AudioPlaybackInfo {

    private AudioPlaybackInfo() {
    }

    public enum PlaybackState {
        Paused
    }
}
