/*
 * Connects a ProductCustomizationFragment to its inflated layout. bind looks up three required
 * views and stores them in the fragment's fields, then puts click listeners on four more that
 * forward to the fragment's add, cancel and quantity methods. unbind clears only the three fields;
 * the click listeners stay on their views.
 */
package to.done.kolapasi.customization;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import to.done.kolapasi.R;

public class ProductCustomizationFragment$$ViewBinder<T extends ProductCustomizationFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is not found under source, and the description string
   * names the field or method in that error, so the layout must contain all seven ids.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ex_lst_product_customization, "field 'exLstProductCustomization'");
    target.exLstProductCustomization = finder.castView(view, R.id.ex_lst_product_customization, "field 'exLstProductCustomization'");
    view = finder.findRequiredView(source, R.id.edt_product_comments, "field 'edtProductComments'");
    target.edtProductComments = finder.castView(view, R.id.edt_product_comments, "field 'edtProductComments'");
    view = finder.findRequiredView(source, R.id.tv_product_qty, "field 'txtQuantityVal'");
    target.txtQuantityVal = finder.castView(view, R.id.tv_product_qty, "field 'txtQuantityVal'");
    view = finder.findRequiredView(source, R.id.tv_add, "method 'addBtn'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // reaches addBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelBtn(p0);
      }
    });
    // The quantity handlers take no argument, so the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.img_cart_minus, "method 'decreaseQuantity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.decreaseQuantity();
      }
    });
    view = finder.findRequiredView(source, R.id.img_cart_plus, "method 'increaseQuantity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.increaseQuantity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.exLstProductCustomization = null;
    target.edtProductComments = null;
    target.txtQuantityVal = null;
  }
}
