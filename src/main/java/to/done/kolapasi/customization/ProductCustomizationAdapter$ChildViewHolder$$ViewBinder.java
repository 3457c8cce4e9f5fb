/*
 * Binds the views of one child row to a ChildViewHolder by resource id through ButterKnife's
 * finder, casting each to its field's type, and clears those fields again on unbind.
 */
package to.done.kolapasi.customization;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class ProductCustomizationAdapter$ChildViewHolder$$ViewBinder<T extends ProductCustomizationAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.product_customization_child, null);
    target.productCustomizationChild = finder.castView(view, R.id.product_customization_child, "field 'productCustomizationChild'");
    view = finder.findOptionalView(source, R.id.tv_product_customization_name, null);
    target.tvProdCustName = finder.castView(view, R.id.tv_product_customization_name, "field 'tvProdCustName'");
    view = finder.findOptionalView(source, R.id.tv_product_customization_price, null);
    target.tvProdCustPrice = finder.castView(view, R.id.tv_product_customization_price, "field 'tvProdCustPrice'");
    // The radio button is the only required view here; a row without it fails at bind time, while
    // the other four may be absent and are then left null.
    view = finder.findRequiredView(source, R.id.img_customization_radio_box, "field 'viewCustomizationRadioBox'");
    target.viewCustomizationRadioBox = finder.castView(view, R.id.img_customization_radio_box, "field 'viewCustomizationRadioBox'");
    view = finder.findOptionalView(source, R.id.img_customization_check_box, null);
    target.viewCustomizationCheckBox = finder.castView(view, R.id.img_customization_check_box, "field 'viewCustomizationCheckBox'");
  }

  /**
   * Drops every bound view reference, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.productCustomizationChild = null;
    target.tvProdCustName = null;
    target.tvProdCustPrice = null;
    target.viewCustomizationRadioBox = null;
    target.viewCustomizationCheckBox = null;
  }
}
