/*
 * Wires ProductFilterFragment's three radio groups and two clickable text views from a layout into
 * the fragment. bind looks up each view by id, stores the radio groups in the fragment's fields,
 * and routes clicks on the clear and apply views to clearFilter and applyFilter; unbind drops the
 * field references.
 */
package to.done.kolapasi.product;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.kolapasi.R;

public class ProductFilterFragment$$ViewBinder<T extends to.done.kolapasi.product.ProductFilterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // lacking any of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.rg_type_filter, "field 'rgTypeFilter'");
    target.rgTypeFilter = finder.castView(view, R.id.rg_type_filter, "field 'rgTypeFilter'");
    view = finder.findRequiredView(source, R.id.rg_price_filter, "field 'rgPriceFilter'");
    target.rgPriceFilter = finder.castView(view, R.id.rg_price_filter, "field 'rgPriceFilter'");
    view = finder.findRequiredView(source, R.id.rg_price_sort_filter, "field 'rgSortPriceFilter'");
    target.rgSortPriceFilter = finder.castView(view, R.id.rg_price_sort_filter, "field 'rgSortPriceFilter'");
    view = finder.findRequiredView(source, R.id.tv_clear_filter, "method 'clearFilter'");
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // calls the method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clearFilter();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_apply_filter, "method 'applyFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.applyFilter();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay set on the views.
    target.rgTypeFilter = null;
    target.rgPriceFilter = null;
    target.rgSortPriceFilter = null;
  }
}
