/*
 * Connects the fragment's view fields to views found by id in the inflated layout, and releases
 * them again. bind fills the eight fields in a fixed order and must run before the fragment reads
 * any of them; unbind sets the same fields back to null.
 */
package to.done.kolapasi.outlet;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.pageindicator.CirclePageIndicator;

public class OutletByLocationFragment$$ViewBinder<T extends OutletByLocationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id with findRequiredView and then cast to the field's declared type
   * by castView. The quoted field name is the text used when a lookup or cast fails, so a layout
   * without one of these ids fails inside bind rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spn_city, "field 'spnCity'");
    target.spnCity = finder.castView(view, R.id.spn_city, "field 'spnCity'");
    view = finder.findRequiredView(source, R.id.spn_area, "field 'spnArea'");
    target.spnArea = finder.castView(view, R.id.spn_area, "field 'spnArea'");
    view = finder.findRequiredView(source, R.id.actv_area, "field 'actvArea'");
    target.actvArea = finder.castView(view, R.id.actv_area, "field 'actvArea'");
    view = finder.findRequiredView(source, R.id.spn_outlet, "field 'spnOutlet'");
    target.spnOutlet = finder.castView(view, R.id.spn_outlet, "field 'spnOutlet'");
    view = finder.findRequiredView(source, R.id.ll_timing, "field 'llTiming'");
    target.llTiming = finder.castView(view, R.id.ll_timing, "field 'llTiming'");
    view = finder.findRequiredView(source, R.id.outlet_timings, "field 'outletTimings'");
    target.outletTimings = finder.castView(view, R.id.outlet_timings, "field 'outletTimings'");
    view = finder.findRequiredView(source, R.id.image_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.image_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'viewPagerIndicator'");
    target.viewPagerIndicator = finder.castView(view, R.id.indicator, "field 'viewPagerIndicator'");
  }

  /**
   * Sets every field bound above back to null, so the fragment stops referring to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.spnCity = null;
    target.spnArea = null;
    target.actvArea = null;
    target.spnOutlet = null;
    target.llTiming = null;
    target.outletTimings = null;
    target.viewPager = null;
    target.viewPagerIndicator = null;
  }
}
