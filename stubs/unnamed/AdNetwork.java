/*
 * Stand-in for the ads SDK's network provider (AdMob), which cannot be had here. It shows no ad
 * and makes no request: it only counts what it was asked to do, so tests can read it.
 */
package unnamed;

import android.view.ViewGroup;

public class AdNetwork {

    public enum Type {
        admob
    }

    public int preloads;
    public int bannersLoaded;
    public int interstitialsShown;

    public void preloadAds() {
        preloads++;
    }

    public void loadBanner(ViewGroup container) {
        bannersLoaded++;
    }

    /* Accepts null: a screen that never set up its banner still destroys it. */
    public void destroyBanner(ViewGroup container) {
    }

    public void showInterstitial() {
        interstitialsShown++;
    }
}
