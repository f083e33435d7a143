/*
 * Adds a promotion banner to an options fragment, driven by config events from the shared
 * EventBus. The fragment registers a ConfigListener on resume and removes it on pause, so events
 * reach it only while it is resumed. A successful PromoEvent fills and shows promoView; any other
 * PromoEvent hides it. Subclasses supply trackEvent, which receives the show and click actions
 * labelled with the promoted package name.
 */
package unnamed;

import android.view.View;

import com.tellalia.rainbowclockwidget.R;
import com.jalriria.customviews.CustomPromoView;
import com.jalriria.model.ConfigModel;

public abstract class PromoFragment extends BaseOptionsFragment {

    public abstract void trackEvent(final String action, final String label);

    /**
     * Must be set before a PromoEvent arrives, since showPromo and hidePromo use it without a null
     * check.
     */
    public CustomPromoView promoView;
    public PromoFragment.ConfigListener configListener;

    @Override
    public void onPause() {
        super.onPause();

        unregisterConfigListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        registerConfigListener();
    }

    public void showPromo(final ConfigModel config) {
        promoView.setSummaryText(config.getPromotion().getSummary());
        promoView.setTvText(config.getPromotion().getText());
        promoView.setIconBitmap(config.getPromotion().getIconBitmap());
        promoView.setVisibility(View.VISIBLE);

        trackEvent("ShowPromo", config.getPromotion().getPackageName());

        promoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("ClickPromo", config.getPromotion().getPackageName());

                // The shimmer animations are cancelled only when both exist; the store page opens
                // either way.
                if(promoView.getShimmerAnimationTitle() != null && promoView.getShimmerAnimationSummary() != null) {
                    promoView.getShimmerAnimationTitle().cancel();
                    promoView.getShimmerAnimationSummary().cancel();
                }
                LocaleUtils.openStorePage(getActivity(),
                        config.getPromotion().getPackageName(),
                        getString(R.string.promo_source_tracking));
            }
        });
    }

    public void hidePromo() {
        promoView.setVisibility(View.GONE);
    }

    public final void registerConfigListener() {
        // Reuses an existing listener; unregisterConfigListener nulls the field, so each resume
        // after a pause registers a fresh instance.
        if(configListener == null) {
            configListener = new PromoFragment.ConfigListener();
        }
        EventBus.getInstance().register(configListener);
    }

    public final void unregisterConfigListener() {
        if(configListener != null) {
            EventBus.getInstance().unregister(configListener);
            configListener = null;
        }
    }

    public class ConfigListener {

        @EventHandler
        public void onConfigReady(PromoEvent event) {
            if(event.isSuccessful()) {
                showPromo(event.getConfig());
            } else {
                hidePromo();
            }
        }
    }
}
