/*
 * Connects each widget field of the product row holder to its view in an inflated row. bind looks
 * up all seventeen ids in the given source with findRequiredView and casts each view to its
 * field's type with castView. unbind sets the same seventeen fields back to null. The holder's
 * constructor reaches bind through ButterKnife.bind, so every id listed here must exist in both
 * the list and grid row layouts the adapter can inflate, or creating a row fails.
 */
package to.done.kolapasi.product;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class ProductAdapter$ViewHolder$$ViewBinder<T extends to.done.kolapasi.product.ProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field, which goes into the error thrown when the
   * id is missing from the source or the view is not of the field's type. The first such failure
   * stops binding, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pa_veg, "field 'imgVeg'");
    target.imgVeg = finder.castView(view, R.id.img_pa_veg, "field 'imgVeg'");
    view = finder.findRequiredView(source, R.id.img_pa_nonveg, "field 'imgNonVeg'");
    target.imgNonVeg = finder.castView(view, R.id.img_pa_nonveg, "field 'imgNonVeg'");
    view = finder.findRequiredView(source, R.id.img_pa_spicy, "field 'imgSpicy'");
    target.imgSpicy = finder.castView(view, R.id.img_pa_spicy, "field 'imgSpicy'");
    view = finder.findRequiredView(source, R.id.img_pa_other, "field 'imgOther'");
    target.imgOther = finder.castView(view, R.id.img_pa_other, "field 'imgOther'");
    view = finder.findRequiredView(source, R.id.tv_pa_one, "field 'tvProductAttributeOne'");
    target.tvProductAttributeOne = finder.castView(view, R.id.tv_pa_one, "field 'tvProductAttributeOne'");
    view = finder.findRequiredView(source, R.id.tv_pa_two, "field 'tvProductAttributeTwo'");
    target.tvProductAttributeTwo = finder.castView(view, R.id.tv_pa_two, "field 'tvProductAttributeTwo'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'productName'");
    target.productName = finder.castView(view, R.id.tv_product_name, "field 'productName'");
    view = finder.findRequiredView(source, R.id.tv_product_price, "field 'productPrice'");
    target.productPrice = finder.castView(view, R.id.tv_product_price, "field 'productPrice'");
    view = finder.findRequiredView(source, R.id.tv_product_qty, "field 'productQty'");
    target.productQty = finder.castView(view, R.id.tv_product_qty, "field 'productQty'");
    view = finder.findRequiredView(source, R.id.tv_product_desc, "field 'productDescription'");
    target.productDescription = finder.castView(view, R.id.tv_product_desc, "field 'productDescription'");
    view = finder.findRequiredView(source, R.id.img_plus, "field 'imgPlus'");
    target.imgPlus = finder.castView(view, R.id.img_plus, "field 'imgPlus'");
    view = finder.findRequiredView(source, R.id.img_minus, "field 'imgMinus'");
    target.imgMinus = finder.castView(view, R.id.img_minus, "field 'imgMinus'");
    view = finder.findRequiredView(source, R.id.img_product, "field 'imgProduct'");
    target.imgProduct = finder.castView(view, R.id.img_product, "field 'imgProduct'");
    // The gradient view and the two dividers are plain View fields, so they are assigned straight
    // from the lookup with no cast.
    view = finder.findRequiredView(source, R.id.gradient_view, "field 'gradientView'");
    target.gradientView = view;
    view = finder.findRequiredView(source, R.id.view_one, "field 'viewOne'");
    target.viewOne = view;
    view = finder.findRequiredView(source, R.id.view_two, "field 'viewTwo'");
    target.viewTwo = view;
    view = finder.findRequiredView(source, R.id.tv_product_stock, "field 'tvProductStock'");
    target.tvProductStock = finder.castView(view, R.id.tv_product_stock, "field 'tvProductStock'");
  }

  /**
   * After this every widget field is null, so the holder has to be bound again before any row code
   * touches it.
   */
  @Override public void unbind(T target) {
    target.imgVeg = null;
    target.imgNonVeg = null;
    target.imgSpicy = null;
    target.imgOther = null;
    target.tvProductAttributeOne = null;
    target.tvProductAttributeTwo = null;
    target.productName = null;
    target.productPrice = null;
    target.productQty = null;
    target.productDescription = null;
    target.imgPlus = null;
    target.imgMinus = null;
    target.imgProduct = null;
    target.gradientView = null;
    target.viewOne = null;
    target.viewTwo = null;
    target.tvProductStock = null;
  }
}
