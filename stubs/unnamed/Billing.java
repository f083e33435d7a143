/*
 * Stand-in for the renamed in-app billing library (serso's Checkout: Billing = Checkout), which
 * talks to Google Play and cannot be had here. It answers UNPAID: every requested SKU is listed
 * but none is owned, and a purchase flow ends in an error, never in a success.
 * Only tests may change that, through the two static test switches below.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Billing {

    // TEST SWITCH, for tests only (main code never sets it): SKU codes reported as owned. Empty = nothing purchased.
    public static final Set<String> testOwnedSkus = new HashSet<>();
    // TEST SWITCH, for tests only (main code never sets it): true makes a purchase flow succeed.
    public static boolean testPurchaseSucceeds = false;

    // Checkout's ResponseCodes.BILLING_UNAVAILABLE.
    public static final int BILLING_UNAVAILABLE = 3;

    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    Billing() {
    }

    public static ActivityBilling forActivity(Activity activity, Application application) {
        return new ActivityBilling();
    }

    public static Billing forApplication(Application application) {
        return new Billing();
    }

    public void start() {
    }

    public void stop() {
    }

    // Delivers the inventory of the requested SKUs on the main thread, after the caller returns.
    public void loadInventory(ProductInventory.Request request, final ProductInventory.Callback callback) {
        List<ProductSku> skus = new ArrayList<>();
        List<PurchaseInfo> purchases = new ArrayList<>();
        for (String code : request.skus) {
            skus.add(new ProductSku(request.product, code));
            if (testOwnedSkus.contains(code)) {
                purchases.add(new PurchaseInfo(code, "test-token-" + code, PurchaseInfo.State.PURCHASED));
            }
        }
        final ProductInventory.Products products = new ProductInventory.Products();
        products.put(new ProductInventory.Product(request.product, true, skus, purchases));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(products);
            }
        });
    }
}
