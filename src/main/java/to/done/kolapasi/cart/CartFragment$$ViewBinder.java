/*
 * Connects each view field of a CartFragment to the view with the matching id inside the given
 * source, and clears those fields again. bind takes a Finder and the root to search, looks up each
 * of the fifteen ids, casts the view to the field's declared type and stores it on the target.
 * unbind sets the same fields back to null. The two methods must stay in step whenever a field is
 * added or removed.
 */
package to.done.kolapasi.cart;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontEditText;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.slidingpanel.SlidingUpPanelLayout;

/**
 * The type parameter lets this binder fill any subclass of CartFragment, which matters because
 * CartFragment itself is abstract.
 */
public class CartFragment$$ViewBinder<T extends CartFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required: findRequiredView fails if the id is missing from source, so each
     * id here must exist in the layout being bound. The quoted field description only feeds that
     * failure message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rel_cart, "field 'relCartQtyView'");
        target.relCartQtyView = finder.castView(view, R.id.rel_cart, "field 'relCartQtyView'");
        view = finder.findRequiredView(source, R.id.tv_bottom_bar_total_quantity, "field 'tvBottomBarTotalQuantity'");
        target.tvBottomBarTotalQuantity = finder.castView(view, R.id.tv_bottom_bar_total_quantity, "field 'tvBottomBarTotalQuantity'");
        view = finder.findRequiredView(source, R.id.tv_bottom_bar_total_cost, "field 'tvBottomBarTotalCost'");
        target.tvBottomBarTotalCost = finder.castView(view, R.id.tv_bottom_bar_total_cost, "field 'tvBottomBarTotalCost'");
        view = finder.findRequiredView(source, R.id.tv_your_cart, "field 'tvYourCart'");
        target.tvYourCart = finder.castView(view, R.id.tv_your_cart, "field 'tvYourCart'");
        view = finder.findRequiredView(source, R.id.rel_no_item, "field 'relNoItems'");
        target.relNoItems = finder.castView(view, R.id.rel_no_item, "field 'relNoItems'");
        view = finder.findRequiredView(source, R.id.tv_checkout, "field 'tvCheckout'");
        target.tvCheckout = finder.castView(view, R.id.tv_checkout, "field 'tvCheckout'");
        view = finder.findRequiredView(source, R.id.tv_cart_total, "field 'tvCartTotal'");
        target.tvCartTotal = finder.castView(view, R.id.tv_cart_total, "field 'tvCartTotal'");
        view = finder.findRequiredView(source, R.id.cart_list, "field 'cartListView'");
        target.cartListView = finder.castView(view, R.id.cart_list, "field 'cartListView'");
        view = finder.findRequiredView(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'");
        target.slidingUpPanelLayout = finder.castView(view, R.id.sliding_layout, "field 'slidingUpPanelLayout'");
        view = finder.findRequiredView(source, R.id.tv_order_msg, "field 'tvOrderMsg'");
        target.tvOrderMsg = finder.castView(view, R.id.tv_order_msg, "field 'tvOrderMsg'");
        view = finder.findRequiredView(source, R.id.rel_cart_detail, "field 'cartDetail'");
        target.cartDetail = finder.castView(view, R.id.rel_cart_detail, "field 'cartDetail'");
        view = finder.findRequiredView(source, R.id.tv_order_comments, "field 'edtOrderNote'");
        target.edtOrderNote = finder.castView(view, R.id.tv_order_comments, "field 'edtOrderNote'");
        view = finder.findRequiredView(source, R.id.til_order_note, "field 'tilOrderNote'");
        target.tilOrderNote = finder.castView(view, R.id.til_order_note, "field 'tilOrderNote'");
        view = finder.findRequiredView(source, R.id.quick_checkout, "field 'quickCheckout'");
        target.quickCheckout = finder.castView(view, R.id.quick_checkout, "field 'quickCheckout'");
        // viewOne is declared as a plain View, so the found view is stored as is, with no castView
        // step.
        view = finder.findRequiredView(source, R.id.view_one, "field 'viewOne'");
        target.viewOne = view;
    }

    /**
     * Nulling the fields lets the fragment drop its references to the old view hierarchy. Any use
     * of these fields after this and before the next bind will see null.
     */
    @Override
    public void unbind(final T target) {
        target.relCartQtyView = null;
        target.tvBottomBarTotalQuantity = null;
        target.tvBottomBarTotalCost = null;
        target.tvYourCart = null;
        target.relNoItems = null;
        target.tvCheckout = null;
        target.tvCartTotal = null;
        target.cartListView = null;
        target.slidingUpPanelLayout = null;
        target.tvOrderMsg = null;
        target.cartDetail = null;
        target.edtOrderNote = null;
        target.tilOrderNote = null;
        target.quickCheckout = null;
        target.viewOne = null;
    }
}
