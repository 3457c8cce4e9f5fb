/*
 * Wires a ViewHolder to the views of one inflated row. bind looks up each required child by its
 * resource id, casts it to the field's type and stores it on the holder. The description string
 * names the field and is passed to the finder with each lookup. unbind clears every field so the
 * holder stops referencing the row's views. Each id used in bind must match the one in the
 * corresponding @Bind annotation on the holder.
 */
package to.done.kolapasi.trackorder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class TrackOrderAdapter$ViewHolder$$ViewBinder<T extends TrackOrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView requires every listed id to be present in the row layout; castView then
   * converts the found view to the field's declared type before assignment.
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
   * Sets each field bound in bind back to null, leaving the holder with no view references.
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
