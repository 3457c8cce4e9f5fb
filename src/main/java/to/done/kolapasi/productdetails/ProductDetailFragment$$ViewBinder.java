/*
 * Binds the product detail fragment's views. It looks up the expandable customization list as a
 * required view and stores it in the fragment. It also puts debounced click listeners on the add
 * and cancel views that forward the tapped view to addBtn and cancelBtn.
 */
package to.done.kolapasi.productdetails;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.kolapasi.R;
import to.done.lib.ui.parallax.ParallaxExpandableListView;

public class ProductDetailFragment$$ViewBinder<T extends ProductDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ex_lst_product_customization, "field 'exLstProductCustomization'");
    target.exLstProductCustomization = (ParallaxExpandableListView) finder.castView(view, R.id.ex_lst_product_customization, "field 'exLstProductCustomization'");
    view = finder.findRequiredView(source, R.id.tv_add, "method 'addBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelBtn(p0);
      }
    });
  }

  /**
   * Only the list field is cleared here. The click listeners stay attached to their views and keep
   * their reference to the fragment.
   */
  @Override public void unbind(T target) {
    target.exLstProductCustomization = null;
  }
}
