/*
 * Gives settings-style screens a remote configuration that drives ads and an in-app promotion. On
 * first creation it requests the config through JalriRiaApi, and the callback stores the
 * result as JSON in shared preferences, applies its ad priority and starts loading the promotion
 * icon. Each resume reads the stored config back and builds a fresh InterstitialController sized
 * for this screen's placement. The promoDeferred flag is shared by the callback, the icon target
 * and handlePromotion, and it controls whether a finished promotion is deferred again.
 */
package com.tellalia.rainbowclockwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jalriria.model.ConfigModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.JalriRiaApi;
import unnamed.PurchaseManager;
import unnamed.PurchasePrefs;
import unnamed.InterstitialController;
import unnamed.ImageTransition;
import unnamed.ImageTarget;
import unnamed.AdsManager;
import unnamed.LocaleUtils;

public abstract class AdsActivity extends BannerAdsActivity {
    /**
     * Set to true only by onConfigLoaded. It is cleared when an icon load starts or fails, and
     * through clearPromoDeferred. While it is true, handlePromotion defers again only when forced.
     */
    public boolean promoDeferred;
    public ConfigModel config;
    public InterstitialController interstitialAds;

    /**
     * Passed to loadConfig in onCreate. Its results reach storage and the ad manager through
     * persistConfig.
     */
    public Callback<ConfigModel> configCallback = new Callback<ConfigModel>() {
        @Override
        public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {
            // A response that arrives after the screen has started finishing is dropped, so it
            // neither saves config nor loads an icon.
            if(isFinishing()){
                return;
            }
            config = response.body();
            // Retrofit gives a null body for unsuccessful responses, so those still store and use
            // the default config.
            if (config == null) {
                config = ConfigModel.defaultConfig();
            }
            // Saving also pushes the new interstitial count into interstitialAds once onResume has
            // created it.
            persistConfig(AdsActivity.this, config);
            AdsManager.getInstance().setAdPriority(config.getAdPriority());
            if (ConfigModel.isPromotionValid(config)) {
                // A force value of true lets the loaded icon defer the promotion even when
                // promoDeferred is already set.
                loadPromotionIcon(config, true);
            }

        }

        @Override
        public void onFailure(Call<ConfigModel> call, Throwable t) {
            if (!isPromoDeferred(AdsActivity.this)) {
                clearPromoDeferred();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity, for example after rotation, skips preloading and the network
        // fetch. onResume still reads the stored config.
        if (savedInstanceState != null) {
            return;
        }
        if (this instanceof WallpaperActivity || this instanceof SharingActivity
                || this instanceof DefaultSettingsActivity) {
            warmUpAds();
        }
        if (isAdsEnabled()) {
            JalriRiaApi.loadConfig(this, configCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PurchaseManager.updateAdsState(AdsActivity.this, "pro_version",
                PurchasePrefs.isProVersion());
        // This read never returns null: on first run it writes and returns the default config.
        config = loadConfig();
        if (isAdsEnabled()) {
            showPromotionIfNeeded(loadConfig());
        }
        // A new controller is built on every resume, using the interstitial count stored for
        // getPlacementName().
        interstitialAds = new InterstitialController(AdsManager.getInstance().getAdProvider(),
                config.getInterstitialCount(getPlacementName()));
    }

    /**
     * Key used to look up this screen's interstitial count. Subclasses override it to use a
     * different placement.
     */
    public String getPlacementName() {
        return "settings";
    }

    public void showPromotionIfNeeded(ConfigModel config) {
        handlePromotion(config, false);
    }

    /**
     * A complete promotion is deferred at most once unless force is set. An incomplete one goes
     * through showPromotion, which loads the icon, and the icon's target calls back here with the
     * bitmap attached.
     */
    public void handlePromotion(ConfigModel config, boolean force) {
        if (ConfigModel.isPromotionComplete(config)) {
            if (!promoDeferred || force) {
                onConfigLoaded(config);
            }
        } else {
            showPromotion(config);
        }
    }

    public void onConfigLoaded(ConfigModel config) {
        promoDeferred = true;
    }

    public void clearPromoDeferred() {
        promoDeferred = false;
    }

    public void showPromotion(ConfigModel config) {
        loadPromotionIcon(config, false);
    }

    public final void warmUpAds() {
        AdsManager.getInstance().getAdProvider().preloadAds();
    }

    public boolean isAdsEnabled() {
        return true;
    }

    public static boolean isPromoDeferred(AdsActivity activity) {
        return activity.promoDeferred;
    }

    /**
     * Does nothing for an invalid promotion. Otherwise it clears the deferred flag and records the
     * icon size on the application before the bitmap request starts.
     */
    public void loadPromotionIcon(ConfigModel config, boolean force) {
        if (!ConfigModel.isPromotionValid(config)) {
            return;
        }
        promoDeferred = false;
        int promoIconSize = (int) getResources().getDimension(R.dimen.icon_size);
        LocaleUtils.setIconSize((SWApplication) getApplication(), promoIconSize);
        SWApplication.loadBitmap(config.getPromotion().getIcon()).into(new PromotionIconTarget(config, force));
    }

    public static void persistConfig(AdsActivity activity, ConfigModel config) {
        activity.saveConfig(config);
    }

    /**
     * Reads the config as JSON under CONFIG_OBJECT_KEY. When the key is missing, the default is
     * written back so the next call deserializes it instead.
     */
    public ConfigModel loadConfig() {
        final SharedPreferences sharedPreferences = getSharedPreferences("config_shared_prefs", Context.MODE_PRIVATE);
        final String configJson = sharedPreferences.getString("CONFIG_OBJECT_KEY", null);
        ConfigModel configModel;
        if (configJson == null) {
            configModel = ConfigModel.defaultConfig();
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("CONFIG_OBJECT_KEY", new Gson().toJson(configModel));
            edit.apply();
        } else {
            configModel = new Gson().fromJson(configJson, ConfigModel.class);
        }
        return configModel;
    }

    /**
     * A null config is ignored. The interstitial count is updated only after onResume has created
     * the controller.
     */
    public final void saveConfig(ConfigModel config) {
        if (config != null) {
            if (interstitialAds != null) {
                interstitialAds.setInterstitialCount(config.getInterstitialCount(getPlacementName()));
            }
            SharedPreferences sharedPreferences = getSharedPreferences("config_shared_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("CONFIG_OBJECT_KEY", new Gson().toJson(config));
            edit.apply();
        }
    }

    /**
     * Carries the config and the force flag from loadPromotionIcon into the asynchronous image
     * callbacks.
     */
    public class PromotionIconTarget extends ImageTarget<Bitmap> {
        public ConfigModel config;
        public boolean forceShow;

        public PromotionIconTarget(final ConfigModel config, final boolean forceShow) {
            this.config = config;
            this.forceShow = forceShow;
        }

        @Override
        public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> glideAnimation) {
            // The bitmap is attached before handlePromotion so that the promotion checks see the
            // icon.
            config.getPromotion().setIconBitmap(resource);
            handlePromotion(config, forceShow);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            clearPromoDeferred();
        }

    }
}
