/*
 * Connects the add-address form's views to an AddAddressFragment and sends taps on the add button
 * to its addAddress method. bind looks up each view by id under the given source, casts it to the
 * field's declared type and stores it on the target. The fragment reads these fields, so bind has
 * to finish before any form logic runs. unbind later drops the view references.
 */
package to.done.kolapasi.personaldetails;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.kolapasi.R;
import to.done.lib.ui.FontEditText;

public class AddAddressFragment$$ViewBinder<T extends AddAddressFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so if the layout lacks any of these ids, bind fails. The quoted
   * field or method name identifies the missing view in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_address_1, "field 'edtAddressOne'");
    target.edtAddressOne = finder.castView(view, R.id.edt_address_1, "field 'edtAddressOne'");
    view = finder.findRequiredView(source, R.id.float_edt_address_1, "field 'tilAddressOne'");
    target.tilAddressOne = finder.castView(view, R.id.float_edt_address_1, "field 'tilAddressOne'");
    view = finder.findRequiredView(source, R.id.float_edt_address_2, "field 'tilAddressTwo'");
    target.tilAddressTwo = finder.castView(view, R.id.float_edt_address_2, "field 'tilAddressTwo'");
    view = finder.findRequiredView(source, R.id.float_edt_address_3, "field 'tilAddressThree'");
    target.tilAddressThree = finder.castView(view, R.id.float_edt_address_3, "field 'tilAddressThree'");
    view = finder.findRequiredView(source, R.id.float_edt_tag, "field 'tilAddressTag'");
    target.tilAddressTag = finder.castView(view, R.id.float_edt_tag, "field 'tilAddressTag'");
    view = finder.findRequiredView(source, R.id.edt_address_2, "field 'edtAddressTwo'");
    target.edtAddressTwo = finder.castView(view, R.id.edt_address_2, "field 'edtAddressTwo'");
    view = finder.findRequiredView(source, R.id.edt_address_3, "field 'edtAddressThree'");
    target.edtAddressThree = finder.castView(view, R.id.edt_address_3, "field 'edtAddressThree'");
    view = finder.findRequiredView(source, R.id.edt_tag, "field 'edtTag'");
    target.edtTag = finder.castView(view, R.id.edt_tag, "field 'edtTag'");
    // The subarea spinner is bound like the text fields. The fragment later hides it when subareas
    // are not shown.
    view = finder.findRequiredView(source, R.id.spn_out_subarea, "field 'spnOutletSubarea'");
    target.spnOutletSubarea = finder.castView(view, R.id.spn_out_subarea, "field 'spnOutletSubarea'");
    view = finder.findRequiredView(source, R.id.tv_add_address, "method 'addAddress'");
    // The debouncing listener drops repeat taps that arrive before the first one has been handled.
    // This keeps a quick double tap from calling addAddress twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.addAddress();
      }
    });
  }

  /**
   * Nulling the fields lets the fragment release its views, so the fields must not be read after
   * this.
   */
  @Override public void unbind(T target) {
    target.edtAddressOne = null;
    target.tilAddressOne = null;
    target.tilAddressTwo = null;
    target.tilAddressThree = null;
    target.tilAddressTag = null;
    target.edtAddressTwo = null;
    target.edtAddressThree = null;
    target.edtTag = null;
    target.spnOutletSubarea = null;
  }
}
