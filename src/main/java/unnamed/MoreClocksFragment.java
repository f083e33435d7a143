/*
 * Builds a settings tab of four action rows (more apps, rate, share, feedback mail) plus an
 * optional promo panel, and logs an analytics event through the host activity before each action.
 * onCreateView inflates the layout, then initViews binds the rows and caches the host as a
 * TabSettingsActivity, and only then setClickListeners attaches handlers, because the handlers
 * read those fields. The developer and rate rows try a first URL and retry with a second browser
 * URL when no activity can handle it; the mail row shows a toast instead. The promo panel is shown
 * only when the host's config carries a complete promotion.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.TabSettingsActivity;
import com.jalriria.customviews.CustomPromoView;
import com.jalriria.customviews.CustomViewSummaryAndDialogWithIcon;

public class MoreClocksFragment extends PromoFragment {
    /**
     * Bound in initViews; they stay null until onCreateView has run, so listeners must not be
     * attached earlier.
     */
    private CustomViewSummaryAndDialogWithIcon moreClocksView, rateView, shareView, sendMailView;
    /**
     * Host activity cast in initViews; hosting this fragment in any other activity type fails with
     * ClassCastException there.
     */
    TabSettingsActivity tabSettingsActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setClickListeners(){

        moreClocksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Object[] overload on the activity pairs an event name with a label, here the
                // "more by" string.
                activityOf(MoreClocksFragment.this).trackEvent(new Object[]{"MoreClocks", getResources().getString(R.string.more_by)});

                Intent rintent = new Intent(Intent.ACTION_VIEW);
                rintent.setData(Uri.parse(getResources().getString(R.string.developer_link)));

                // If no app handles the first link, the catch retries once with the browser link;
                // that second start is not guarded, so a failure there propagates.
                try {
                    startActivity(rintent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.developer_link_browser))));
                }
            }
        });

        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label for the rate, share and mail events is this app's package name.
                activityOf(MoreClocksFragment.this).trackEvent(new Object[]{"Rate", activityOf(MoreClocksFragment.this).getPackageName()});

                Intent rateintent = new Intent(Intent.ACTION_VIEW);
                // The market URL is built from the package name so the store opens on this app's
                // own listing.
                rateintent.setData(Uri.parse(LocaleUtils.getMarketUrl(activityOf(MoreClocksFragment.this).getPackageName())));

                try {
                    startActivity(rateintent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    // Fallback web store URL for the same package, used when no store app can take
                    // the market URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LocaleUtils.getStoreWebUrl(activityOf(MoreClocksFragment.this).getPackageName())
                    )));
                }
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activityOf(MoreClocksFragment.this).trackEvent(new Object[]{"ShareLink", activityOf(MoreClocksFragment.this).getPackageName()});

                // ShareHelper builds the share text and chooser; getActivity() is passed directly
                // rather than the cached host.
                ShareHelper.shareApp(getActivity());
            }
        });

        sendMailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityOf(MoreClocksFragment.this).trackEvent(new Object[]{"Send us feedback mail", activityOf(MoreClocksFragment.this).getPackageName()});
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 MIME type limits the chooser mostly to mail-capable apps.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.our_email) });
                // Subject is the mail_subject string, a space, then the app name.
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.mail_subject) + " " + getResources().getString(R.string.app_name));
                try {
                    startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_mail)));
                }
                catch (ActivityNotFoundException ex) {
                    Toast.makeText(activityOf(MoreClocksFragment.this), getResources().getString(R.string.no_mail_clients), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.more_by_options_fragment, container, false);
        initViews(v);
        setClickListeners();
        return v;
    }
    private void initViews(View v){
        // Cached first because both the promo check below and every click handler read it.
        tabSettingsActivity = (TabSettingsActivity) getActivity();

        moreClocksView = (CustomViewSummaryAndDialogWithIcon) v.findViewById(R.id.cvsd_more_analog_widgets);
        moreClocksView.setSummaryText(getResources().getString(R.string.more_summary));

        rateView = (CustomViewSummaryAndDialogWithIcon)v.findViewById(R.id.cvsd_rate_widget);
        rateView.setSummaryText(getResources().getString(R.string.rate_summary));
        rateView.setTvText(getResources().getString(R.string.rate) + " " + getResources().getString(R.string.app_name) + "!");

        shareView = (CustomViewSummaryAndDialogWithIcon)v.findViewById(R.id.cvsd_share_widget);
        shareView.setSummaryText(getResources().getString(R.string.share_summary));
        shareView.setTvText(getResources().getString(R.string.share) + " " + getResources().getString(R.string.app_name) + "!");

        sendMailView = (CustomViewSummaryAndDialogWithIcon)v.findViewById(R.id.cvsd_send_mail);
        sendMailView.setSummaryText(getResources().getString(R.string.mail_summary));

        // promoView is a field inherited from PromoFragment, which showPromo and hidePromo act on.
        promoView = (CustomPromoView) v.findViewById(R.id.cvsd_featured_clock);

        // The checks short-circuit left to right, so a null config or promotion hides the panel
        // rather than throwing; a promotion that exists but is not complete also hides it.
        if (tabSettingsActivity.getConfig() != null && tabSettingsActivity.getConfig().getPromotion() != null && tabSettingsActivity.getConfig().getPromotion().isPromoComplete() ){
            showPromo(tabSettingsActivity.getConfig());
        } else {
            hidePromo();
        }
    }
    /**
     * Two-string tracking calls are forwarded to the host with its third argument fixed to false.
     */
    @Override
    public void trackEvent(String eventName, String value)
    {
        tabSettingsActivity.trackEvent(eventName, value, false);
    }

    /**
     * Static accessor the anonymous listeners use to reach the cached host.
     */
    public static TabSettingsActivity activityOf(MoreClocksFragment caller) {return caller.tabSettingsActivity;}

}
