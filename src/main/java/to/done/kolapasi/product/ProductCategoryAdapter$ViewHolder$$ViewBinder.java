/*
 * Connects the category row holder's image and name fields to their views. bind looks up both ids
 * in the source and casts each to its field's type, failing if either is missing or of the wrong
 * type; unbind sets both fields back to null.
 */
package to.done.kolapasi.product;

import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class ProductCategoryAdapter$ViewHolder$$ViewBinder<T extends to.done.kolapasi.product.ProductCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_image, "field 'categoryImage'");
    target.categoryImage = finder.castView(view, R.id.category_image, "field 'categoryImage'");
    view = finder.findRequiredView(source, R.id.category_name, "field 'categoryName'");
    target.categoryName = finder.castView(view, R.id.category_name, "field 'categoryName'");
  }

  @Override public void unbind(T target) {
    target.categoryImage = null;
    target.categoryName = null;
  }
}
