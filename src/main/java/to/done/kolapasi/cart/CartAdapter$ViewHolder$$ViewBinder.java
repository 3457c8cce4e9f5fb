/*
 * Fills the seven view fields of a CartAdapter.ViewHolder from a cart row: each id is looked up in
 * source with the ButterKnife finder, cast to the field's type and stored, and unbind sets every
 * field back to null.
 */
package to.done.kolapasi.cart;

import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

/**
 * The holder's fields must not be private, so that this binder in the same package can assign them
 * directly.
 */
public class CartAdapter$ViewHolder$$ViewBinder<T extends to.done.kolapasi.cart.CartAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws IllegalStateException with the given description if the row
        // layout lacks the id, so every row layout used here must contain all seven views.
        view = finder.findRequiredView(source, R.id.tv_cart_product_name, "field 'tvProductName'");
        target.tvProductName = finder.castView(view, R.id.tv_cart_product_name, "field 'tvProductName'");
        view = finder.findRequiredView(source, R.id.tv_cart_product_desc, "field 'tvProductDesc'");
        target.tvProductDesc = finder.castView(view, R.id.tv_cart_product_desc, "field 'tvProductDesc'");
        view = finder.findRequiredView(source, R.id.tv_cart_product_price, "field 'tvProductPrice'");
        target.tvProductPrice = finder.castView(view, R.id.tv_cart_product_price, "field 'tvProductPrice'");
        view = finder.findRequiredView(source, R.id.tv_cart_product_qty, "field 'tvProductQuantity'");
        target.tvProductQuantity = finder.castView(view, R.id.tv_cart_product_qty, "field 'tvProductQuantity'");
        // The plus, minus and remove views are bound just like the text fields; no click listener
        // is set here.
        view = finder.findRequiredView(source, R.id.tv_cart_plus, "field 'tvPlus'");
        target.tvPlus = finder.castView(view, R.id.tv_cart_plus, "field 'tvPlus'");
        view = finder.findRequiredView(source, R.id.tv_cart_minus, "field 'tvMinus'");
        target.tvMinus = finder.castView(view, R.id.tv_cart_minus, "field 'tvMinus'");
        view = finder.findRequiredView(source, R.id.tv_cart_remove, "field 'tvRemove'");
        target.tvRemove = finder.castView(view, R.id.tv_cart_remove, "field 'tvRemove'");
    }

    /**
     * After unbind the holder keeps no reference to the row's views, and any later access sees
     * null.
     */
    @Override public void unbind(T target) {
        target.tvProductName = null;
        target.tvProductDesc = null;
        target.tvProductPrice = null;
        target.tvProductQuantity = null;
        target.tvPlus = null;
        target.tvMinus = null;
        target.tvRemove = null;
    }
}
