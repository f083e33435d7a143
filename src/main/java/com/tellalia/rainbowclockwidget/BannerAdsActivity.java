/*
 * Manages a banner ad in the banner_view container, which a subclass loads by calling setupBanner
 * after its layout is set. On every resume the ad state is refreshed, and the banner's views are
 * removed when ads should no longer show. The banner is destroyed with the activity.
 */
package com.tellalia.rainbowclockwidget;

import android.widget.RelativeLayout;

import unnamed.AdsManager;
import unnamed.AdNetwork;

public abstract class BannerAdsActivity extends BaseActivity {
    public RelativeLayout bannerContainer;

    @Override
    public void onResume() {
        super.onResume();
        refreshBanner();
    }

    public void setupBanner() {
        bannerContainer = (RelativeLayout) findViewById(R.id.banner_view);
        AdsManager.getInstance().loadBanner(AdNetwork.Type.admob, bannerContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdsManager.getInstance().getAdProvider().destroyBanner(bannerContainer);
    }

    public void refreshBanner() {
        AdsManager.getInstance().refreshAdsState();
        // The null check covers subclasses that never called setupBanner.
        if (!AdsManager.getInstance().shouldShowAds() && bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }
}
