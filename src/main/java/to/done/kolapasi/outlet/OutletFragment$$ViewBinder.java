/*
 * Connects OutletFragment's five view fields to its inflated layout: bind finds each view by
 * resource id in the source view, requiring it to exist, and casts it to the field's declared
 * type, while unbind sets the same five fields back to null. The quoted field name passed with
 * each lookup describes the field when a view is missing or has the wrong type.
 */
package to.done.kolapasi.outlet;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.HeaderGridView;
import to.done.lib.ui.parallax.ParallaxListView;

public class OutletFragment$$ViewBinder<T extends OutletFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.outlet_list, "field 'lvOutlet'");
    target.lvOutlet = finder.castView(view, R.id.outlet_list, "field 'lvOutlet'");
    view = finder.findRequiredView(source, R.id.outlet_grid, "field 'gvOutlet'");
    target.gvOutlet = finder.castView(view, R.id.outlet_grid, "field 'gvOutlet'");
    view = finder.findRequiredView(source, R.id.llListContainer, "field 'llListContainer'");
    target.llListContainer = finder.castView(view, R.id.llListContainer, "field 'llListContainer'");
    view = finder.findRequiredView(source, R.id.llMaps, "field 'llMaps'");
    target.llMaps = finder.castView(view, R.id.llMaps, "field 'llMaps'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout, "field 'tabLayout'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields stay null until bind runs again, so no code may touch these views
    // between the two calls.
    target.lvOutlet = null;
    target.gvOutlet = null;
    target.llListContainer = null;
    target.llMaps = null;
    target.tabLayout = null;
  }
}
