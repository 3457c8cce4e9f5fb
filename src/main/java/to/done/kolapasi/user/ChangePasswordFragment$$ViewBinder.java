/*
 * Connects the change-password fragment's three password fields and their three input layouts to
 * the views of a source, and routes clicks on the change-password button to the fragment's
 * changePassword method. unbind clears the six fields but leaves the click listener in place.
 */
package to.done.kolapasi.user;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.kolapasi.R;

public class ChangePasswordFragment$$ViewBinder<T extends to.done.kolapasi.user.ChangePasswordFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Every view is required, so a missing id fails the bind with a message naming the field or
   * method it was meant for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_pass_current, "field 'edtPassCurrent'");
    target.edtPassCurrent = finder.castView(view, R.id.edt_pass_current, "field 'edtPassCurrent'");
    view = finder.findRequiredView(source, R.id.til_pass_current, "field 'tilPassCurrent'");
    target.tilPassCurrent = finder.castView(view, R.id.til_pass_current, "field 'tilPassCurrent'");
    view = finder.findRequiredView(source, R.id.edt_pass_one, "field 'edtPassOne'");
    target.edtPassOne = finder.castView(view, R.id.edt_pass_one, "field 'edtPassOne'");
    view = finder.findRequiredView(source, R.id.til_pass_one, "field 'tilPassOne'");
    target.tilPassOne = finder.castView(view, R.id.til_pass_one, "field 'tilPassOne'");
    view = finder.findRequiredView(source, R.id.edt_pass_two, "field 'edtPassTwo'");
    target.edtPassTwo = finder.castView(view, R.id.edt_pass_two, "field 'edtPassTwo'");
    view = finder.findRequiredView(source, R.id.til_pass_two, "field 'tilPassTwo'");
    target.tilPassTwo = finder.castView(view, R.id.til_pass_two, "field 'tilPassTwo'");
    view = finder.findRequiredView(source, R.id.tv_change_password, "method 'changePassword'");
    // The debouncing listener ignores clicks that arrive before the first has been handled on the
    // main thread, so a fast double tap calls changePassword once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.changePassword();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.edtPassCurrent = null;
    target.tilPassCurrent = null;
    target.edtPassOne = null;
    target.tilPassOne = null;
    target.edtPassTwo = null;
    target.tilPassTwo = null;
  }
}
