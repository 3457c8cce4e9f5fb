/*
 * Binds ProductFragment's list, grid and empty-state text views by id, casting each to its field's
 * type, and clears those three fields on unbind.
 */
package to.done.kolapasi.product;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.HeaderGridView;

public class ProductFragment$$ViewBinder<T extends to.done.kolapasi.product.ProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lv_products and gv_products are required, so the layout must hold both views even
    // though ProductFragment shows only one of them at a time.
    view = finder.findRequiredView(source, R.id.lv_products, "field 'lvProduct'");
    target.lvProduct = (ListView) finder.castView(view, R.id.lv_products, "field 'lvProduct'");
    view = finder.findRequiredView(source, R.id.gv_products, "field 'gvProduct'");
    target.gvProduct = (HeaderGridView) finder.castView(view, R.id.gv_products, "field 'gvProduct'");
    view = finder.findRequiredView(source, R.id.tv_no_products, "field 'tvNoProducts'");
    target.tvNoProducts = (FontTextView) finder.castView(view, R.id.tv_no_products, "field 'tvNoProducts'");
  }

  @Override
  public void unbind(T target) {
    target.lvProduct = null;
    target.gvProduct = null;
    target.tvNoProducts = null;
  }
}
