package unnamed;

// The in-app products: the one Pro SKU, which also turns ads off.
public class ProSkus {
    public static final String PRO = "pro_version";

    public static boolean isAdFreeSku(String sku) {
        return PRO.equals(sku);
    }
}
