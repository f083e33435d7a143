/*
 * Adds in-app purchase handling on top of the widget preview screen. A ProButton built in onCreate
 * starts a purchase through a lazily created PurchaseManager, activity results are forwarded to
 * that manager, and each purchase result refreshes the button. While the activity is resumed, a
 * receiver listens for the invalid-purchase broadcast; for a valid SKU it turns the purchase state
 * off and shows a toast.
 */
package com.tellalia.rainbowclockwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import unnamed.AnalyticsHelper;
import unnamed.ProButton;
import unnamed.IapListener;
import unnamed.PurchaseManager;
import unnamed.SkuValidator;

/**
 * Base class for IAP related activities
 */
public abstract class WidgetPreviewProActivity extends WidgetPreviewActivity
  implements PurchaseManager.ResultListener, IapListener {

  public PurchaseManager billingHelper;
  public ProButton proButton;

  public void refreshProButton() {
    proButton.update();
  }

  @Override
  public void onProButtonClick(String sku) {
    AnalyticsHelper.logEvent(getTrackingName(), "ClickButton", sku);

    // The current helper is handed to getOrCreate so repeated clicks can reuse it; the result
    // replaces the field that onActivityResult and onDestroy read.
    billingHelper = PurchaseManager.getOrCreate(billingHelper, this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // billingHelper is null until the first pro-button click; when set, it sees the result before
    // the superclass does.
    if (billingHelper != null) {
      billingHelper.onActivityResult(requestCode, resultCode, data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    proButton = new ProButton(findViewById(R.id.ll_pro_btn), "ProButton", this);
  }

  @Override
  public void onDestroy() {
    if (billingHelper != null) {
      billingHelper.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with the registration in onResume; unregistering a receiver that is not registered
    // throws IllegalArgumentException, so the two calls must stay balanced.
    unregisterReceiver(invalidPurchaseReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshProButton();
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.tellalia.rainbowclockwidget.ACTION_IAP_INVALID");
    registerReceiver(invalidPurchaseReceiver, filter);
  }

  @Override
  public void onPurchaseResult(int status, String msg) {
    refreshProButton();
    AnalyticsHelper.logEvent(getTrackingName(), "IapStatus", msg);
  }

  public BroadcastReceiver invalidPurchaseReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent i) {
      if (!"com.tellalia.rainbowclockwidget.ACTION_IAP_INVALID".equals(i.getAction())) {
        return;
      }
      String sku = i.getStringExtra("EXTRA_SKUITEM");
      if (SkuValidator.isValidSku(sku)) {
        PurchaseManager.updateAdsState(WidgetPreviewProActivity.this, sku, false);
        // Status 0 is reported as a purchase result, so the button refreshes and the status is
        // logged.
        onPurchaseResult(0, PurchaseManager.statusName(0));
        Toast.makeText(
          WidgetPreviewProActivity.this,
          getResources().getString(R.string.iap_invalid_purchase),
          Toast.LENGTH_SHORT).show();
      }
    }
  };
}
