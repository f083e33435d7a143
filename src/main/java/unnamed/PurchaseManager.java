/*
 * Runs an in-app purchase for one product and queries purchase tokens for several, both through
 * the billing library's inventory loading. The activity constructor starts billing and loads the
 * inventory for one sku. onInventory then reports the sku as already owned, reports a failure, or
 * starts the purchase flow, and each outcome ends in notifyResult with an integer status whose
 * text statusName gives. notifyResult clears pending, shows a toast, forwards the status to the
 * activity when it implements ResultListener, and passes owned purchases to IAPCheckService.
 * Purchase state is saved in PurchasePrefs, and owning an ad-free sku switches ads off through
 * AdsManager.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.tellalia.rainbowclockwidget.BannerAdsActivity;
import com.tellalia.rainbowclockwidget.IAPCheckService;
import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.SWApplication;

import java.util.ArrayList;

public class PurchaseManager {

    public interface ResultListener {
        void onPurchaseResult(int status, String statusText);
    }

    public interface QueryCallback {
        void onResult(ArrayList<String> purchaseTokens);
    }

    // Shows a toast message for each purchase status
    public ResultListener resultListener = new ResultListener() {
        @Override
        public void onPurchaseResult(int status, String statusText) {
            // Codes 1 to 5 each map to a string resource; code 0 and any other code show no toast.
            switch (status) {
                case 1:
                    showToast(PurchaseManager.this,
                            getResources(PurchaseManager.this).getString(R.string.iap_billing_not_supported));
                    break;
                case 2:
                    showToast(PurchaseManager.this,
                            getResources(PurchaseManager.this).getString(R.string.iap_sku_unavailable));
                    break;
                case 3:
                    showToast(PurchaseManager.this,
                            getResources(PurchaseManager.this).getString(R.string.iap_already_purchased));
                    break;
                case 4:
                    showToast(PurchaseManager.this,
                            getResources(PurchaseManager.this).getString(R.string.iap_purchased));
                    break;
                case 5:
                    showToast(PurchaseManager.this,
                            getResources(PurchaseManager.this).getString(R.string.iap_purchase_error));
                    break;
            }
        }
    };

    public Activity activity;
    public String sku;
    /**
     * True from construction until notifyResult runs; isActiveFor uses it to tell whether this
     * manager is still waiting for a result.
     */
    public boolean pending;
    public ResultListener listener;
    public ActivityBilling billing;
    public ProductInventory.Product inventory;
    public Resources resources;

    public PurchaseManager(Activity activity, String sku) {
        this.activity = activity;
        this.sku = sku;
        this.pending = true;
        // resultListener is a field initializer, so it is already built when the constructor body
        // runs and can be copied here.
        this.listener = resultListener;
        this.resources = activity.getResources();

        billing = Billing.forActivity(activity, SWApplication.getInstance());
        billing.start();

        ProductInventory.Request request = ProductInventory.Request.create();
        request.loadAllPurchases();

        // Only the one requested sku is loaded in the "inapp" category, alongside all existing
        // purchases.
        request.loadSkus("inapp", new String[] { sku } );

        ProductInventory.Callback callback = new ProductInventory.Callback() {
            @Override
            public void onLoaded(ProductInventory.Products result) {
                deliverInventory(PurchaseManager.this, result);
            }
        };

        billing.loadInventory(request, callback);
    }

    public static void deliverInventory(PurchaseManager manager, ProductInventory.Products result) {
        manager.onInventory(result);
    }

    public final void onInventory(ProductInventory.Products result) {
        inventory = result.get("inapp");
        // Status 1 covers both unsupported billing and an inventory that returned no skus.
        if ( !inventory.supported || inventory.getSkus().size() == 0) {
            this.notifyResult(null, null, 1);
            return;
        }

        //find our preferred product by sku
        ProductSku prod = null;
        // Matches on the sku code string; if the requested sku was not returned, status 2 is
        // reported.
        for (ProductSku p: inventory.getSkus()) {
            if (p.id.code.equals(sku)) {
                prod = p;
                break;
            }
        }

        if (prod == null) {
            this.notifyResult(null, null, 2);
            return;
        }

        //query purchase state for product
        boolean purchased = inventory.isPurchased(prod);
        // Saves the owned flag and updates ads before branching, so an already-owned sku ends in
        // the same saved state as a new purchase.
        PurchasePrefs.setPurchased(prod.id.code, purchased);
        updateAds(prod.id.code, purchased);

        if (purchased) {
            // If this returns null, notifyResult passes a null token to IAPCheckService.
            PurchaseInfo purchase = inventory.getPurchaseInState(prod, PurchaseInfo.State.PURCHASED);
            this.notifyResult(prod, purchase, 3);
        } else {
            this.launchPurchase(prod);
        }
    }

    public final void launchPurchase(ProductSku product) {
        final ProductSku prod = product;

        BillingRequestListener<PurchaseInfo> callback = new BillingRequestListener<PurchaseInfo>() {

            @Override
            public void onSuccess(PurchaseInfo purchase) {
                // On success the flag is saved, ads are updated and status 4 is reported; on any
                // error status 5 is reported without changing the saved state.
                PurchasePrefs.setPurchased(prod.id.code, true);
                setProStatus(PurchaseManager.this, prod.id.code, true);
                finishPurchase(PurchaseManager.this, prod, purchase, 4);

            }

            @Override
            public void onError(int code, Exception e) {
                e.printStackTrace();
                finishPurchase(PurchaseManager.this, prod, null, 5);
            }
        };

        billing.startPurchaseFlow(prod, null, callback);
    }

    public final void updateAds(String sku, boolean purchased) {
        updateAdsState(this.activity, sku, purchased);
    }

    public final void notifyResult(ProductSku product, PurchaseInfo purchase, int status) {
        this.pending = false;
        String statusStr = statusName(status);

        listener.onPurchaseResult(status, statusStr);

        // The activity receives the result in addition to the toast listener when it implements
        // ResultListener.
        if (this.activity != null && this.activity instanceof ResultListener) {
            ((ResultListener) this.activity).onPurchaseResult(status, statusStr);
        }

        // Only owned results (3 already purchased, 4 purchased) go to IAPCheckService; product is
        // non-null for both, since every call with 3 or 4 passes the matched sku.
        if   (status == 3 || status == 4 ) {
            IAPCheckService.checkPurchase(product.id.code,
                    purchase != null ? purchase.token : null);
        }


    }

    /**
     * Forwards the activity result to billing unchanged; destroy stops billing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        billing.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        billing.stop();
    }

    public static boolean isActiveFor(PurchaseManager manager, Activity activity) {
        // Example: a manager created for activity A that is still pending gives true for A, and
        // false for another activity or once notifyResult has run.
        return manager != null && manager.activity == activity && manager.pending;
    }

    public static void queryPurchases(final ArrayList<String> skus, final QueryCallback callback) {
        new PurchaseManager(skus, callback);
    }

    /**
     * Query mode: activity, resources and listener stay null, so the purchase and toast methods do
     * not apply. With an empty list it returns at once and the callback is never called.
     */
    public PurchaseManager(final ArrayList<String> skus, final QueryCallback callback)
    {
        if (skus.size() == 0) return;

        // Billing is bound to the application, not to an activity, and is stopped once the
        // inventory has been delivered.
        final Billing helper = Billing.forApplication(SWApplication.getInstance());
        helper.start();

        String[] _skus = new String[skus.size()];
        for (int i = 0; i < skus.size(); ++i)
            _skus[i] = skus.get(i);

        ProductInventory.Request request = ProductInventory.Request.create();
        request.loadAllPurchases();

        request.loadSkus("inapp", _skus);


        helper.loadInventory(request, new ProductInventory.Callback() {
            @Override
            public void onLoaded(ProductInventory.Products result) {
                callback.onResult( getPurchasedSkus(PurchaseManager.this, result, skus.size()) );
                helper.stop();
            }
        });
    }

    public static ArrayList<String> getPurchasedSkus(PurchaseManager manager, ProductInventory.Products result, int size) {
        return manager.collectPurchased(result, size);
    }

    public static void setProStatus(PurchaseManager manager, String sku, boolean purchased) {
        manager.updateAds(sku, purchased);
    }

    public static void finishPurchase(PurchaseManager manager,
                                      ProductSku product,
                                      PurchaseInfo purchase,
                                      int id) {
        manager.notifyResult(product, purchase, id);
    }

    public static Resources getResources(PurchaseManager manager) {
        return manager.resources;
    }

    public static void showToast(PurchaseManager manager, String text) {
        manager.showToast(text);
    }

    public static void updateAdsState(Activity activity, String sku, boolean purchased) {
        // Only ad-free skus affect ads: owning one turns ads off and not owning it turns them on.
        // A BannerAdsActivity then refreshes its banner.
        if (ProSkus.isAdFreeSku(sku)) {
            AdsManager.getInstance().setAdsEnabled(!purchased);
            if (activity != null && activity instanceof BannerAdsActivity) {
                ((BannerAdsActivity) activity).refreshBanner();
            }
        }
    }


    public static PurchaseManager getOrCreate(PurchaseManager manager, Activity activity) {
        // Example: a pending manager for the same activity is returned as is; a null, finished or
        // other-activity manager is replaced by a new one for "pro_version", which starts billing
        // and a new purchase attempt.
        if (!isActiveFor(manager, activity))
            return new PurchaseManager(activity, "pro_version");

        return manager;
    }


    public final ArrayList<String> collectPurchased(ProductInventory.Products result, int size) {
        ArrayList<String> purchaseTokens = new ArrayList<>();

        ProductInventory.Product inv = result.get("inapp");
        // Tokens follow the inventory's sku order only when the inventory is supported and
        // returned exactly as many skus as were requested; otherwise the list holds size nulls.
        // Example: with two skus and only the first owned, the result is [token, null]; an
        // unsupported inventory gives [null, null].
        if ( inv.supported && inv.getSkus().size() == size ) {
            for (ProductSku p : inv.getSkus()) {
                PurchaseInfo pur = inv.getPurchaseInState(p, PurchaseInfo.State.PURCHASED);
                purchaseTokens.add(pur != null ? pur.token : null);
            }
        }
        else {
            for (int i = 0; i < size; ++i)
                purchaseTokens.add(null);
        }

        return purchaseTokens;
    }

    public final void showToast(String text) {
        Toast t = Toast.makeText(
                this.activity.getApplicationContext(),
                text,
                Toast.LENGTH_LONG);

        t.show();
    }

    public static String statusName(int status) {
        String result = "N/A";

        // Maps each status code to the text passed to result listeners; unknown codes give "N/A".
        switch (status) {
            case 3:
                result = "already-purchased";
                break;
            case 1:
                result = "billing-not-supported";
                break;
            case 0:
                result = "invalid-purchase";
                break;
            case 4:
                result = "purchased";
                break;
            case 5:
                result = "purchase-error";
                break;
            case 2:
                result = "sku-unavailable";
                break;
        }

        return result;
    }
}
