/*
 * Stand-in for the renamed billing library's purchase (Checkout's Purchase).
 */
package unnamed;

public final class PurchaseInfo {

    public enum State {
        PENDING, PURCHASED, CANCELLED, REFUNDED, EXPIRED
    }

    public final String sku;
    public final String token;
    public final State state;

    PurchaseInfo(String sku, String token, State state) {
        this.sku = sku;
        this.token = token;
        this.state = state;
    }
}
