/*
 * Connects the fragment's four view fields to the widgets in its inflated layout by resource id,
 * and clears them again on unbind.
 */
package to.done.kolapasi.history;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontEditText;

public class OrderHistoryFragment$$ViewBinder<T extends to.done.kolapasi.history.OrderHistoryFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_order_history, "field 'lvOrderHistory'");
        target.lvOrderHistory = finder.castView(view, R.id.lv_order_history, "field 'lvOrderHistory'");
        view = finder.findRequiredView(source, R.id.rel_no_orders, "field 'relNoOrders'");
        target.relNoOrders = finder.castView(view, R.id.rel_no_orders, "field 'relNoOrders'");
        view = finder.findRequiredView(source, R.id.edt_phone_no, "field 'edtPhoneNo'");
        target.edtPhoneNo = finder.castView(view, R.id.edt_phone_no, "field 'edtPhoneNo'");
        view = finder.findRequiredView(source, R.id.float_edt_phone_no, "field 'floatEdtPhoneNo'");
        target.floatEdtPhoneNo = finder.castView(view, R.id.float_edt_phone_no, "field 'floatEdtPhoneNo'");
    }

    @Override
    public void unbind(T target) {
        target.lvOrderHistory = null;
        target.relNoOrders = null;
        target.edtPhoneNo = null;
        target.floatEdtPhoneNo = null;
    }
}
