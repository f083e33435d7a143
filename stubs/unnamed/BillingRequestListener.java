/*
 * Stand-in for the renamed billing library's request listener (Checkout's RequestListener).
 */
package unnamed;

public interface BillingRequestListener<R> {
    void onSuccess(R result);

    void onError(int response, Exception e);
}
