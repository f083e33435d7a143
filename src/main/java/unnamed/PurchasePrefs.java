/*
 * Persists purchase state in a private SharedPreferences file through static methods: an owned
 * flag per sku, a stored purchase token per sku, and a validation result per token. Each key is a
 * fixed prefix plus the sku or token, so the three kinds sit under different prefixes. For
 * example, the owned flag for sku "pro_version" is stored under "key_prefix_pro_version". Writes
 * use apply, so they return before the disk write finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import com.tellalia.rainbowclockwidget.SWApplication;

public class PurchasePrefs {

    private final static String SHARED_PREFS_VALIDATION_KEY_PREFIX = "key_validation_";
    private final static String SHARED_PREFS_PURCHASETOKEN_KEY_PREFIX = "key_purchasetoken_";
    private final static String SHARED_PREFS_NAME = "iap_shared_prefs";
    private final static String SHARED_PREFS_KEY_PREFIX = "key_prefix_";

    /**
     * Opened in the static block, so SWApplication.appContext must be set before this class is
     * first used.
     */
    public static SharedPreferences prefs = null;

    public static String prefixKey(String sku) {
        return SHARED_PREFS_KEY_PREFIX + sku;
    }

    public static String validationKey(String token) {
        return SHARED_PREFS_VALIDATION_KEY_PREFIX + token;
    }

    public static String purchaseTokenKey(String sku) {
        return SHARED_PREFS_PURCHASETOKEN_KEY_PREFIX + sku;
    }

    public static boolean isProVersion() {
        return isPurchased("pro_version");
    }

    /**
     * Defaults to false when nothing has been stored for the sku.
     */
    public static boolean isPurchased(String sku){
        String key = prefixKey(sku);
        return prefs.getBoolean(key, false);
    }

    public static void setPurchased(String sku, boolean t) {
        String key = prefixKey(sku);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, t);
        editor.apply();
    }

    /**
     * Returns null, not false, when no result was ever stored for the token, so callers can tell
     * an unchecked token from a failed one.
     */
    public static Boolean getValidation(String token) {
        String key = validationKey(token);
        if ( prefs.contains(key) )
            return prefs.getBoolean(key, false);
        return null;
    }

    public static void setValidation(String token, boolean t) {
        String key = validationKey(token);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, t);
        editor.apply();
    }

    /**
     * Takes a sku, looks up its stored token and removes that token's validation entry; with no
     * stored token, nothing is removed.
     */
    public static void clearValidation(String sku) {
        SharedPreferences.Editor editor = prefs.edit();

        String token = getPurchaseToken(sku);
        if (token != null) {
            editor.remove(validationKey(token));
        }

        editor.apply();
    }

    public static String getPurchaseToken(String sku){
        String key = purchaseTokenKey(sku);
        return prefs.getString(key, null);
    }

    public static void setPurchaseToken(String sku, String t)
    {
        String key = purchaseTokenKey(sku);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key,  t);
        editor.apply();
    }

    static{
        prefs = SWApplication.appContext.getSharedPreferences(
                SHARED_PREFS_NAME, Activity.MODE_PRIVATE);
    }
}
