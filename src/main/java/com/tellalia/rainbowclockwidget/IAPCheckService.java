/*
 * Checks a purchase with the server (check_order) off the main thread. A refused order loses Pro:
 * the purchase is cleared first, then ACTION_IAP_INVALID tells the open Pro screen. An unknown
 * answer (no network) changes nothing and is asked again next time; a known one is kept per token.
 * restorePurchases grants again, at start-up, what billing reports owned, and checks it too.
 */
package com.tellalia.rainbowclockwidget;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.util.ArrayList;

import unnamed.JalriRiaApi;
import unnamed.ProSkus;
import unnamed.PurchaseManager;
import unnamed.PurchasePrefs;

public class IAPCheckService extends JobIntentService {
    public static final String ACTION_IAP_INVALID = "com.tellalia.rainbowclockwidget.ACTION_IAP_INVALID";
    public static final String EXTRA_SKUITEM = "EXTRA_SKUITEM";
    public static final String EXTRA_TOKEN = "EXTRA_TOKEN";
    private static final int JOB_ID = 4711;

    public static void checkPurchase(String sku, String token) {
        if (token == null) {
            return;
        }
        Intent work = new Intent();
        work.putExtra(EXTRA_SKUITEM, sku);
        work.putExtra(EXTRA_TOKEN, token);
        enqueueWork(SWApplication.appContext, IAPCheckService.class, JOB_ID, work);
    }

    public static void restorePurchases() {
        final ArrayList<String> skus = new ArrayList<>();
        skus.add(ProSkus.PRO);
        PurchaseManager.queryPurchases(skus, new PurchaseManager.QueryCallback() {
            @Override
            public void onResult(ArrayList<String> purchaseTokens) {
                for (int i = 0; i < skus.size(); i++) {
                    if (purchaseTokens.get(i) != null) {
                        PurchasePrefs.setPurchased(skus.get(i), true);
                        checkPurchase(skus.get(i), purchaseTokens.get(i));
                    }
                }
            }
        });
    }

    @Override
    protected void onHandleWork(@NonNull Intent work) {
        String sku = work.getStringExtra(EXTRA_SKUITEM);
        String token = work.getStringExtra(EXTRA_TOKEN);
        PurchasePrefs.setPurchaseToken(sku, token);

        Boolean valid = PurchasePrefs.getValidation(token);
        if (valid == null) {
            valid = JalriRiaApi.checkOrder(sku, token);
            if (valid == null) {
                return;
            }
            PurchasePrefs.setValidation(token, valid);
        }
        if (!valid) {
            PurchasePrefs.setPurchased(sku, false);
            Intent invalid = new Intent(ACTION_IAP_INVALID);
            invalid.setPackage(getPackageName());
            invalid.putExtra(EXTRA_SKUITEM, sku);
            sendBroadcast(invalid);
        }
    }
}
