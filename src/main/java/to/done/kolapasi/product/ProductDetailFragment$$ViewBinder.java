/*
 * Connects ProductDetailFragment's four view fields to its layout. bind finds each id, throwing if
 * a view is missing, and casts it to the field's type: tv_product_name, tv_product_desc and
 * tv_close become FontTextView and img_product an ImageView. unbind sets all four fields back to
 * null, so the fragment keeps no views after its layout is gone.
 */
package to.done.kolapasi.product;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class ProductDetailFragment$$ViewBinder<T extends ProductDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tv_product_desc, "field 'tvProductDesc'");
    target.tvProductDesc = finder.castView(view, R.id.tv_product_desc, "field 'tvProductDesc'");
    view = finder.findRequiredView(source, R.id.img_product, "field 'imgProduct'");
    target.imgProduct = finder.castView(view, R.id.img_product, "field 'imgProduct'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'");
    target.tvClose = finder.castView(view, R.id.tv_close, "field 'tvClose'");
  }

  @Override public void unbind(T target) {
    target.tvProductName = null;
    target.tvProductDesc = null;
    target.imgProduct = null;
    target.tvClose = null;
  }
}
