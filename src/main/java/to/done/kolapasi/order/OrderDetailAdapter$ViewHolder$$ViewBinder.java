/*
 * Fills the six views of an order row's ViewHolder from the row layout and clears them on unbind;
 * OrderDetailAdapter.ViewHolder reaches it through ButterKnife.bind(this, view), once per inflated
 * row.
 */
package to.done.kolapasi.order;

import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class OrderDetailAdapter$ViewHolder$$ViewBinder<T extends to.done.kolapasi.order.OrderDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up in the source view, which is the inflated row, and cast to the field's
     * type: five FontTextViews and one NetworkImageView. A missing id makes findRequiredView fail
     * and name the field, so a layout without one of these views breaks when the row is first
     * bound, not later at setText.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_cart_product_name, "field 'tvProductName'");
        target.tvProductName = finder.castView(view, R.id.tv_cart_product_name, "field 'tvProductName'");
        view = finder.findRequiredView(source, R.id.tv_cart_product_desc, "field 'tvProductDesc'");
        target.tvProductDesc = finder.castView(view, R.id.tv_cart_product_desc, "field 'tvProductDesc'");
        view = finder.findRequiredView(source, R.id.tv_cart_product_price, "field 'tvProductPrice'");
        target.tvProductPrice = finder.castView(view, R.id.tv_cart_product_price, "field 'tvProductPrice'");
        view = finder.findRequiredView(source, R.id.tv_cart_product_total_price, "field 'tvProductTotalPrice'");
        target.tvProductTotalPrice = finder.castView(view, R.id.tv_cart_product_total_price, "field 'tvProductTotalPrice'");
        view = finder.findRequiredView(source, R.id.tv_cart_product_qty, "field 'tvProductQuantity'");
        target.tvProductQuantity = finder.castView(view, R.id.tv_cart_product_qty, "field 'tvProductQuantity'");
        view = finder.findRequiredView(source, R.id.img_cart_product_image, "field 'imgCartProductImage'");
        target.imgCartProductImage = finder.castView(view, R.id.img_cart_product_image, "field 'imgCartProductImage'");
    }

    /**
     * Drops all six references so the holder no longer keeps the row's views.
     */
    @Override public void unbind(T target) {
        target.tvProductName = null;
        target.tvProductDesc = null;
        target.tvProductPrice = null;
        target.tvProductTotalPrice = null;
        target.tvProductQuantity = null;
        target.imgCartProductImage = null;
    }
}
