/*
 * Wires the order list and the empty-state panel of a track-order fragment to views found in a
 * given source, and releases both references again in unbind.
 */
package to.done.kolapasi.trackorder;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import to.done.kolapasi.R;

public class TrackOrderFragment$$ViewBinder<T extends to.done.kolapasi.trackorder.TrackOrderFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup is required, so a layout missing either id stops binding with an error that names
   * the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_orders, "field 'lvOrders'");
    target.lvOrders = finder.castView(view, R.id.lv_orders, "field 'lvOrders'");
    view = finder.findRequiredView(source, R.id.rel_no_orders, "field 'relNoOrders'");
    target.relNoOrders = finder.castView(view, R.id.rel_no_orders, "field 'relNoOrders'");
  }

  @Override
  public void unbind(T target) {
    target.lvOrders = null;
    target.relNoOrders = null;
  }
}
