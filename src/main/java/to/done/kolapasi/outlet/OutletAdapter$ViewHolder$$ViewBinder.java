/*
 * Connects the seven text views of an outlet row layout to the matching fields of
 * OutletAdapter.ViewHolder by resource id, and clears them again. bind looks each id up in the
 * source view and casts it to the field's type. unbind resets every field to null, so it undoes
 * exactly what bind set.
 */
package to.done.kolapasi.outlet;

import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class OutletAdapter$ViewHolder$$ViewBinder<T extends OutletAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes this field description when the id is
        // absent. Both row layouts the adapter can inflate must therefore contain every one of
        // these ids.
        view = finder.findRequiredView(source, R.id.tv_outlet_name, "field 'outletName'");
        // castView converts the found View to the declared field type, FontTextView, and uses the
        // same description if the cast does not fit.
        target.outletName = finder.castView(view, R.id.tv_outlet_name, "field 'outletName'");
        view = finder.findRequiredView(source, R.id.tv_outlet_subtext, "field 'outletSubtext'");
        target.outletSubtext = finder.castView(view, R.id.tv_outlet_subtext, "field 'outletSubtext'");
        view = finder.findRequiredView(source, R.id.tv_timing, "field 'outletTiming'");
        target.outletTiming = finder.castView(view, R.id.tv_timing, "field 'outletTiming'");
        view = finder.findRequiredView(source, R.id.tv_minimum_amt, "field 'outletMinimumAmt'");
        target.outletMinimumAmt = finder.castView(view, R.id.tv_minimum_amt, "field 'outletMinimumAmt'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'outletDistance'");
        target.outletDistance = finder.castView(view, R.id.tv_distance, "field 'outletDistance'");
        view = finder.findRequiredView(source, R.id.tv_open_close, "field 'tvOpenClose'");
        target.tvOpenClose = finder.castView(view, R.id.tv_open_close, "field 'tvOpenClose'");
        view = finder.findRequiredView(source, R.id.tv_deliver_type, "field 'tvDeliverType'");
        target.tvDeliverType = finder.castView(view, R.id.tv_deliver_type, "field 'tvDeliverType'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the holder's references to the row's views.
        target.outletName = null;
        target.outletSubtext = null;
        target.outletTiming = null;
        target.outletMinimumAmt = null;
        target.outletDistance = null;
        target.tvOpenClose = null;
        target.tvDeliverType = null;
    }
}
