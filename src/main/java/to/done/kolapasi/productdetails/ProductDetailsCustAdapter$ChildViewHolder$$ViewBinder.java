/*
 * Binds the views of one customization child row into its holder. The radio button is the only
 * required view. The name, price, row container and checkbox are looked up optionally, so a layout
 * without one of them leaves that field null instead of failing.
 */
package to.done.kolapasi.productdetails;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class ProductDetailsCustAdapter$ChildViewHolder$$ViewBinder<T extends ProductDetailsCustAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup that finds nothing returns null, and the cast passes the null through to
    // the field.
    view = finder.findOptionalView(source, R.id.product_customization_child, null);
    target.productCustomizationChild = (ViewGroup) finder.castView(view, R.id.product_customization_child, "field 'productCustomizationChild'");
    view = finder.findOptionalView(source, R.id.tv_product_customization_name, null);
    target.tvProdCustName = (FontTextView) finder.castView(view, R.id.tv_product_customization_name, "field 'tvProdCustName'");
    view = finder.findOptionalView(source, R.id.tv_product_customization_price, null);
    target.tvProdCustPrice = (FontTextView) finder.castView(view, R.id.tv_product_customization_price, "field 'tvProdCustPrice'");
    // A missing or wrongly typed radio button makes binding fail, unlike the optional views around
    // it.
    view = finder.findRequiredView(source, R.id.img_customization_radio_box, "field 'viewCustomizationRadioBox'");
    target.viewCustomizationRadioBox = (RadioButton) finder.castView(view, R.id.img_customization_radio_box, "field 'viewCustomizationRadioBox'");
    view = finder.findOptionalView(source, R.id.img_customization_check_box, null);
    target.viewCustomizationCheckBox = (CheckBox) finder.castView(view, R.id.img_customization_check_box, "field 'viewCustomizationCheckBox'");
  }

  /**
   * All five holder fields are cleared, including the ones that may already be null.
   */
  @Override public void unbind(T target) {
    target.productCustomizationChild = null;
    target.tvProdCustName = null;
    target.tvProdCustPrice = null;
    target.viewCustomizationRadioBox = null;
    target.viewCustomizationCheckBox = null;
  }
}
