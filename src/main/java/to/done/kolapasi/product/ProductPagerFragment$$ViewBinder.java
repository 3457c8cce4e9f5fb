/*
 * Binds the views of the product pager fragment after the parent cart binder has bound the
 * inherited ones, and clears them again on unbind. bind uses the ButterKnife finder to look up
 * each required view by id in the source, casts it to the field's type and stores it on the
 * target. The refresh label also gets a debouncing click listener that calls the target's refresh.
 * unbind first lets the superclass clear its fields and then sets these seven fields to null, so
 * the target keeps no views once they are released.
 */
package to.done.kolapasi.product;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flaviofaria.kenburnsview.KenBurnsView;

import to.done.kolapasi.R;
import to.done.kolapasi.cart.CartFragment$$ViewBinder;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.PagerSlidingTabStrip;

public class ProductPagerFragment$$ViewBinder<T extends ProductPagerFragment> extends CartFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The cart binder runs first, so the inherited cart fields are set before any of the lookups
    // below.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    // The header is kept as a plain View, so no cast is needed.
    target.mHeader = view;
    view = finder.findRequiredView(source, R.id.productsPagerTabStrip, "field 'productsPagerTabStrip'");
    target.productsPagerTabStrip = finder.castView(view, R.id.productsPagerTabStrip, "field 'productsPagerTabStrip'");
    view = finder.findRequiredView(source, R.id.vp_products, "field 'vpProducts'");
    target.vpProducts = finder.castView(view, R.id.vp_products, "field 'vpProducts'");
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'refresh'");
    target.tvRefresh = finder.castView(view, R.id.tv_refresh, "field 'tvRefresh'");
    // The listener goes on the found view itself, and its debouncing base drops rapid repeat taps,
    // so one burst of clicks calls refresh once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.refresh();
      }
    });
    view = finder.findRequiredView(source, R.id.header_picture, "field 'categoryHeaderImage'");
    target.categoryHeaderImage = finder.castView(view, R.id.header_picture, "field 'categoryHeaderImage'");
    view = finder.findRequiredView(source, R.id.rel_products, "field 'relProducts'");
    target.relProducts = finder.castView(view, R.id.rel_products, "field 'relProducts'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeader = null;
    target.productsPagerTabStrip = null;
    target.vpProducts = null;
    target.tvRefresh = null;
    target.categoryHeaderImage = null;
    target.relProducts = null;
    target.bottomBar = null;
  }
}
