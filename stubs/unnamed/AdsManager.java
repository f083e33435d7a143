// Stand-in for the ads SDK's manager, which cannot be had here: it shows no ad. It keeps the on/off
// state that Pro turns off, which the banner screens read.
package unnamed;

import android.widget.RelativeLayout;

public class AdsManager {

    private static AdsManager instance;

    private final AdNetwork adProvider = new AdNetwork();
    private boolean adsEnabled = true;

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

    public void refreshAdsState() {
    }

    public void setAdPriority(String adPriority) {
    }

    public void loadBanner(AdNetwork.Type type, RelativeLayout container) {
    }
}
