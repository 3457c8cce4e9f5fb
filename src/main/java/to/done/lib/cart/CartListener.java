/*
 * Callback that Cart calls from sendCartEvent when its contents change.
 */
package to.done.lib.cart;

public interface CartListener {
    void onCartChange();
}
