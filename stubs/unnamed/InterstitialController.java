/*
 * Stand-in for the ads SDK's interstitial pacing: every interstitialCount user actions
 * (0 = never) it asks the provider to show an interstitial, while ads are on. A finished task
 * (onSuccessAction) is a natural break: it shows one at once, unless pacing is off.
 */
package unnamed;

public class InterstitialController {

    private final AdNetwork provider;
    private int interstitialCount;
    private int actions;

    public InterstitialController(AdNetwork provider, int interstitialCount) {
        this.provider = provider;
        this.interstitialCount = interstitialCount;
    }

    public void setInterstitialCount(int interstitialCount) {
        this.interstitialCount = interstitialCount;
    }

    public void onUserAction() {
        actions++;
        if (interstitialCount > 0 && actions >= interstitialCount) {
            actions = 0;
            if (AdsManager.getInstance().shouldShowAds()) {
                provider.showInterstitial();
            }
        }
    }

    public void onSuccessAction() {
        if (interstitialCount > 0) {
            actions = 0;
            if (AdsManager.getInstance().shouldShowAds()) {
                provider.showInterstitial();
            }
        }
    }
}
