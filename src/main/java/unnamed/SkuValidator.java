package unnamed;

// Whether a SKU named in a broadcast is one of ours.
public class SkuValidator {
    public static boolean isValidSku(String sku) {
        return ProSkus.PRO.equals(sku);
    }
}
