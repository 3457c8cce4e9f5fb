/*
 * Binds the confirm-order fragment's annotated view fields from a layout source and attaches the
 * two click handlers that call back into the fragment; unbind later clears the bound fields.
 */
package to.done.kolapasi.order;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.kolapasi.R;
import to.done.lib.ui.FontEditText;
import to.done.lib.ui.FontTextView;

// Generated code from Butter Knife. Do not modify!
public class ConfirmOrderFragment$$ViewBinder<T extends ConfirmOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is looked up and then cast to its field type. If the id is missing from the
   * source, the lookup fails with an exception naming the field or method description passed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_order_details, "field 'lvOrderDetails'");
    target.lvOrderDetails = finder.castView(view, R.id.lv_order_details, "field 'lvOrderDetails'");
    view = finder.findRequiredView(source, R.id.tv_confirm_order_total_value, "field 'tvConfirmOrderTotalValue'");
    target.tvConfirmOrderTotalValue = finder.castView(view, R.id.tv_confirm_order_total_value, "field 'tvConfirmOrderTotalValue'");
    view = finder.findRequiredView(source, R.id.edt_coupon_code, "field 'edtCouponCode'");
    target.edtCouponCode = finder.castView(view, R.id.edt_coupon_code, "field 'edtCouponCode'");
    view = finder.findRequiredView(source, R.id.tv_place_order, "field 'tvPlaceOrder' and method 'placeOrder'");
    target.tvPlaceOrder = finder.castView(view, R.id.tv_place_order, "field 'tvPlaceOrder'");
    // The debouncing listener drops repeated rapid clicks, so a double tap calls placeOrder once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.placeOrder();
        }
      });
    // The redeem view gets only a listener and is never stored in a field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.tv_redeem_coupon, "method 'redeemCoupon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.redeemCoupon(p0);
        }
      });
  }

  /**
   * Nulls only the four stored fields. The click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.lvOrderDetails = null;
    target.tvConfirmOrderTotalValue = null;
    target.edtCouponCode = null;
    target.tvPlaceOrder = null;
  }
}
