/*
 * Connects ProductCategoryFragment's list field to its layout: bind finds the view with id
 * lv_category, throwing if it is missing, and casts it into lvCategory; unbind sets the field back
 * to null.
 */
package to.done.kolapasi.product;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import to.done.kolapasi.R;

public class ProductCategoryFragment$$ViewBinder<T extends ProductCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_category, "field 'lvCategory'");
    target.lvCategory = finder.castView(view, R.id.lv_category, "field 'lvCategory'");
  }

  @Override public void unbind(T target) {
    target.lvCategory = null;
  }
}
