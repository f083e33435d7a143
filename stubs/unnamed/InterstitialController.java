// Stand-in for the ads SDK's interstitial controller, which cannot be had here: it shows no ad.
package unnamed;

public class InterstitialController {

    public InterstitialController(AdNetwork provider, int interstitialCount) {
    }

    public void setInterstitialCount(int interstitialCount) {
    }

    public void onUserAction() {
    }

    public void onSuccessAction() {
    }
}
