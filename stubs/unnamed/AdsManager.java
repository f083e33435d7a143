/*
 * Stand-in for the ads SDK's manager: one provider (the AdNetwork stand-in), an on/off state that
 * Pro turns off, and the network priority the remote config names. Nothing is shown.
 */
package unnamed;

import android.widget.RelativeLayout;

public class AdsManager {

    private static AdsManager instance;

    private final AdNetwork adProvider = new AdNetwork();
    private boolean adsEnabled = true;
    public String adPriority;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public AdNetwork getAdProvider() {
        return adProvider;
    }

    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    public boolean shouldShowAds() {
        return adsEnabled;
    }

    /* The on/off state is kept current by setAdsEnabled; there is no SDK state to re-read. */
    public void refreshAdsState() {
    }

    public void setAdPriority(String adPriority) {
        this.adPriority = adPriority;
    }

    public void loadBanner(AdNetwork.Type type, RelativeLayout container) {
        if (adsEnabled) {
            adProvider.loadBanner(container);
        }
    }
}
