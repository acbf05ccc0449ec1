/*
 * Stand-in for the ad service's settings (see AdBannerLoader): only the placements the screens name.
 */
package com.ixlerel.dev535927.app750025;

public final class AdConfig {

    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
