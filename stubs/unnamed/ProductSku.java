/*
 * Stand-in for the renamed billing library's SKU (Checkout's Sku).
 */
package unnamed;

public final class ProductSku {

    public static final class Id {
        public final String product;
        public final String code;

        Id(String product, String code) {
            this.product = product;
            this.code = code;
        }
    }

    public final Id id;

    ProductSku(String product, String code) {
        this.id = new Id(product, code);
    }
}
