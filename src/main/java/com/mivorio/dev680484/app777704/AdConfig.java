package com.mivorio.dev680484.app777704;

/**
 * Holds ad-related types only; the private constructor keeps it from being instantiated.
 */
public final class AdConfig {

    private AdConfig() {
    }

    /**
     * Where on a screen an ad is placed.
     */
    public enum AdPlacements {
        CONTENT
    }
}
