/*
 * Remote settings. The static helpers accept a null config, so callers can test a config that has
 * not loaded. defaultConfig gives a locally built fallback. A promotion counts as valid once it
 * has an icon and a package, and as complete once its icon bitmap has been set.
 */
package com.jalriria.model;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

// Remote config: ad network order, interstitial pacing per placement, and an optional cross-promotion.
public class ConfigModel {
    public String adPriority;
    /**
     * Placement name to count. It starts as an empty map, but a parsed answer may replace it, even
     * with null.
     */
    public Map<String, Integer> interstitials = new HashMap<>();
    public Promotion promotion;

    /**
     * Local fallback: AdMob first, 4 for "settings", 3 for "wallpapers", and no promotion.
     */
    public static ConfigModel defaultConfig() {
        ConfigModel config = new ConfigModel();
        config.adPriority = "admob";
        config.interstitials.put("settings", 4);
        config.interstitials.put("wallpapers", 3);
        return config;
    }

    // A promotion with an icon to load and a package to open.
    public static boolean isPromotionValid(ConfigModel config) {
        // Null-safe at every level, so it can be called with a config that never loaded.
        return config != null && config.promotion != null
                && config.promotion.icon != null && config.promotion.packageName != null;
    }

    // Valid, and its icon has been loaded.
    public static boolean isPromotionComplete(ConfigModel config) {
        return isPromotionValid(config) && config.promotion.isPromoComplete();
    }

    public String getAdPriority() {
        return adPriority;
    }

    public int getInterstitialCount(String placement) {
        // Guards both a null map and a missing key. Example: "settings" on the default config
        // gives 4, and an unknown placement gives 0.
        Integer count = interstitials == null ? null : interstitials.get(placement);
        return count == null ? 0 : count;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public static class Promotion {
        public String packageName;
        public String icon;
        public String text;
        public String summary;
        // loaded at run time; not stored with the config
        public transient Bitmap iconBitmap;

        public String getPackageName() {
            return packageName;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getSummary() {
            return summary;
        }

        public Bitmap getIconBitmap() {
            return iconBitmap;
        }

        public void setIconBitmap(Bitmap iconBitmap) {
            this.iconBitmap = iconBitmap;
        }

        /**
         * False until setIconBitmap is given a non-null bitmap.
         */
        public boolean isPromoComplete() {
            return iconBitmap != null;
        }
    }
}
