/*
 * Fills the row holder's fields from a view and clears them again. bind looks up each id under the
 * source and casts the view to the field's type, and unbind sets the same fields to null.
 * ButterKnife.bind in the holder's constructor uses this class, so the ids listed here must match
 * the holder's annotations.
 */
package to.done.kolapasi.history;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class OrderHistoryAdapter$ViewHolder$$ViewBinder<T extends OrderHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field name when the id is missing from the
   * layout, so binding stops at the first absent view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'");
    target.tvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_outlet_name, "field 'tvOultetName'");
    target.tvOultetName = finder.castView(view, R.id.tv_outlet_name, "field 'tvOultetName'");
    view = finder.findRequiredView(source, R.id.tv_payment_type, "field 'tvPaymentType'");
    target.tvPaymentType = finder.castView(view, R.id.tv_payment_type, "field 'tvPaymentType'");
    view = finder.findRequiredView(source, R.id.ll_product_details, "field 'llProductDetails'");
    target.llProductDetails = finder.castView(view, R.id.ll_product_details, "field 'llProductDetails'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_phone_no, "field 'tvPhoneNo'");
    target.tvPhoneNo = finder.castView(view, R.id.tv_phone_no, "field 'tvPhoneNo'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_total_value, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total_value, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_reorder, "field 'tvReorder'");
    target.tvReorder = finder.castView(view, R.id.tv_reorder, "field 'tvReorder'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tvOrderDate'");
    target.tvOrderDate = finder.castView(view, R.id.tv_order_date, "field 'tvOrderDate'");
    view = finder.findRequiredView(source, R.id.ll_order_status, "field 'llOrderStatus'");
    target.llOrderStatus = finder.castView(view, R.id.ll_order_status, "field 'llOrderStatus'");
  }

  /**
   * Drops every view reference so the holder no longer keeps the row's views; it must list the
   * same fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.tvOrderNo = null;
    target.tvOrderStatus = null;
    target.tvOultetName = null;
    target.tvPaymentType = null;
    target.llProductDetails = null;
    target.tvUserName = null;
    target.tvPhoneNo = null;
    target.tvAddress = null;
    target.tvTotal = null;
    target.tvReorder = null;
    target.tvAdd = null;
    target.tvOrderDate = null;
    target.llOrderStatus = null;
  }
}
