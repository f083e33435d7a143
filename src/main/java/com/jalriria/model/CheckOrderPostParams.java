/*
 * A plain request body with public fields, filled through its setters before it is sent to
 * check_order.
 */
package com.jalriria.model;

// Body of the server-side purchase check.
public class CheckOrderPostParams {
    public String packagename;
    /**
     * The purchased item (SKU) that the token belongs to.
     */
    public String item;
    public String purchaseToken;

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
