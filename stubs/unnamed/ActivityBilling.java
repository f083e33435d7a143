/*
 * Stand-in for the renamed billing library's activity-bound checkout (Checkout's ActivityCheckout).
 * There is no store to buy from: a purchase flow always ends in onError, unless a test has set
 * Billing.testPurchaseSucceeds.
 */
package unnamed;

import android.content.Intent;

public class ActivityBilling extends Billing {

    ActivityBilling() {
    }

    public void startPurchaseFlow(final ProductSku sku, String payload, final BillingRequestListener<PurchaseInfo> listener) {
        final boolean succeeds = testPurchaseSucceeds;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (succeeds) {
                    listener.onSuccess(new PurchaseInfo(sku.id.code, "test-token-" + sku.id.code, PurchaseInfo.State.PURCHASED));
                } else {
                    listener.onError(BILLING_UNAVAILABLE, new Exception("Billing unavailable: no store in this build"));
                }
            }
        });
    }

    // No store activity is ever started, so no result is ours.
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
