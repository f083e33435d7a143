/*
 * Stand-in for the renamed billing library's inventory (Checkout's Inventory with its Request,
 * Callback, Products and Product), holding only what the app reads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProductInventory {

    public interface Callback {
        void onLoaded(Products result);
    }

    public static final class Request {
        String product = "inapp";
        final List<String> skus = new ArrayList<>();

        public static Request create() {
            return new Request();
        }

        /**
         * Does nothing here, unlike Checkout, which asks for purchases of every product type; this
         * stub reports purchases only for the SKUs passed to loadSkus.
         */
        public Request loadAllPurchases() {
            return this;
        }

        public Request loadSkus(String product, String... skus) {
            this.product = product;
            Collections.addAll(this.skus, skus);
            return this;
        }
    }

    public static final class Products {
        final Map<String, Product> products = new HashMap<>();

        void put(Product product) {
            products.put(product.id, product);
        }

        public Product get(String product) {
            return products.get(product);
        }
    }

    public static final class Product {
        public final String id;
        public final boolean supported;
        final List<ProductSku> skus;
        final List<PurchaseInfo> purchases;

        Product(String id, boolean supported, List<ProductSku> skus, List<PurchaseInfo> purchases) {
            this.id = id;
            this.supported = supported;
            this.skus = skus;
            this.purchases = purchases;
        }

        public List<ProductSku> getSkus() {
            return skus;
        }

        public boolean isPurchased(ProductSku sku) {
            return getPurchaseInState(sku, PurchaseInfo.State.PURCHASED) != null;
        }

        public PurchaseInfo getPurchaseInState(ProductSku sku, PurchaseInfo.State state) {
            for (PurchaseInfo purchase : purchases) {
                if (purchase.sku.equals(sku.id.code) && purchase.state == state) {
                    return purchase;
                }
            }
            return null;
        }
    }
}
