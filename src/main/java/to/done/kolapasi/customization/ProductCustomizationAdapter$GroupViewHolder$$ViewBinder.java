/*
 * Binds the category title view of a group row to a GroupViewHolder through ButterKnife's finder,
 * failing at bind time if the row lacks it, and nulls the field on unbind.
 */
package to.done.kolapasi.customization;

import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class ProductCustomizationAdapter$GroupViewHolder$$ViewBinder<T extends ProductCustomizationAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_product_customization_category, "field 'tvProductCustomizatonCategory'");
    target.tvProductCustomizatonCategory = finder.castView(view, R.id.tv_product_customization_category, "field 'tvProductCustomizatonCategory'");
  }

  /**
   * Releases the single bound view.
   */
  @Override public void unbind(T target) {
    target.tvProductCustomizatonCategory = null;
  }
}
