package com.solderio.vweather.ads;

import java.util.ArrayList;

/**
 * How one ad slot loads: whether it is enabled, its ad type (0 interstitial, 1 banner, 2 native)
 * and the platforms to try, in order. The first platform loads first; a second one is the single
 * fallback.
 */
public class AdConfig {
    private boolean enabled;
    private int adType;
    private ArrayList<AdPlatform> platforms;

    public AdConfig(boolean enabled, int adType, ArrayList<AdPlatform> platforms) {
        this.enabled = enabled;
        this.adType = adType;
        this.platforms = platforms;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getAdType() {
        return adType;
    }

    public ArrayList<AdPlatform> getPlatforms() {
        return platforms;
    }

    /**
     * A platform, "admob" or "yoads" (compared ignoring case), and its load timeout in seconds;
     * 0 or less means no timeout.
     */
    public static class AdPlatform {
        private String name;
        private long timeout;

        public AdPlatform(String name, long timeout) {
            this.name = name;
            this.timeout = timeout;
        }

        public String getName() {
            return name;
        }

        public long getTimeout() {
            return timeout;
        }
    }
}
