/*
 * Binds the single category label of a customization group row, failing if the row layout lacks
 * it, and clears it again on unbind.
 */
package to.done.kolapasi.productdetails;

import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class ProductDetailsCustAdapter$GroupViewHolder$$ViewBinder<T extends ProductDetailsCustAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_product_customization_category, "field 'tvProductCustomizatonCategory'");
    target.tvProductCustomizatonCategory = (FontTextView) finder.castView(view, R.id.tv_product_customization_category, "field 'tvProductCustomizatonCategory'");
  }

  @Override public void unbind(T target) {
    target.tvProductCustomizatonCategory = null;
  }
}
