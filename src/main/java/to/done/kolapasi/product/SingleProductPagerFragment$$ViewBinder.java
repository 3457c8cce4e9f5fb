/*
 * Binds SingleProductPagerFragment's four view fields from the inflated layout and clears them
 * again. bind runs the cart binder first, so the inherited cart fields are set before these.
 * unbind follows the same order and nulls this class's fields after the parent has cleared its
 * own.
 */
package to.done.kolapasi.product;

import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.kolapasi.cart.CartFragment$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class SingleProductPagerFragment$$ViewBinder<T extends SingleProductPagerFragment> extends CartFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error. castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'circlePageIndicator'");
    target.circlePageIndicator = finder.castView(view, R.id.indicator, "field 'circlePageIndicator'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.tv_no_products, "field 'tvNoProducts'");
    target.tvNoProducts = finder.castView(view, R.id.tv_no_products, "field 'tvNoProducts'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.circlePageIndicator = null;
    target.bottomBar = null;
    target.tvNoProducts = null;
  }
}
