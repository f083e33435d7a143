// Stand-in for the ads SDK's network provider (AdMob), which cannot be had here: it shows no ad and
// makes no request.
package unnamed;

import android.view.ViewGroup;

public class AdNetwork {

    public enum Type {
        admob
    }

    public void preloadAds() {
    }

    public void destroyBanner(ViewGroup container) {
    }
}
