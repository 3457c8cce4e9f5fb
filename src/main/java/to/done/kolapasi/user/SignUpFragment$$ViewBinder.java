/*
 * Connects SignUpFragment's annotated fields to the views in its inflated layout and wires the
 * register view to registration(). bind finds each id as a required view and casts it to the
 * field's type, and unbind sets the fields back to null.
 */
package to.done.kolapasi.user;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.kolapasi.R;

public class SignUpFragment$$ViewBinder<T extends SignUpFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout; the description string names the
   * field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_phone_no, "field 'edtPhoneNo'");
    target.edtPhoneNo = finder.castView(view, R.id.edt_phone_no, "field 'edtPhoneNo'");
    view = finder.findRequiredView(source, R.id.til_phone_no, "field 'tilPhoneNo'");
    target.tilPhoneNo = finder.castView(view, R.id.til_phone_no, "field 'tilPhoneNo'");
    view = finder.findRequiredView(source, R.id.edt_reg_user, "field 'edtRegUser'");
    target.edtRegUser = finder.castView(view, R.id.edt_reg_user, "field 'edtRegUser'");
    view = finder.findRequiredView(source, R.id.til_reg_username, "field 'tilRegUsername'");
    target.tilRegUsername = finder.castView(view, R.id.til_reg_username, "field 'tilRegUsername'");
    view = finder.findRequiredView(source, R.id.edt_email, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.edt_email, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.til_email, "field 'tilEmail'");
    target.tilEmail = finder.castView(view, R.id.til_email, "field 'tilEmail'");
    view = finder.findRequiredView(source, R.id.edt_pass_one, "field 'edtPassOne'");
    target.edtPassOne = finder.castView(view, R.id.edt_pass_one, "field 'edtPassOne'");
    view = finder.findRequiredView(source, R.id.til_password_one, "field 'tilPasswordOne'");
    target.tilPasswordOne = finder.castView(view, R.id.til_password_one, "field 'tilPasswordOne'");
    view = finder.findRequiredView(source, R.id.edt_pass_two, "field 'edtPassTwo'");
    target.edtPassTwo = finder.castView(view, R.id.edt_pass_two, "field 'edtPassTwo'");
    view = finder.findRequiredView(source, R.id.til_password_two, "field 'tilPasswordTwo'");
    target.tilPasswordTwo = finder.castView(view, R.id.til_password_two, "field 'tilPasswordTwo'");
    view = finder.findRequiredView(source, R.id.tv_register, "method 'registration'");
    // DebouncingOnClickListener drops a second click that arrives before the next frame, so a
    // quick double tap does not send two registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registration();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the register view until that view is
   * discarded.
   */
  @Override public void unbind(T target) {
    target.edtPhoneNo = null;
    target.tilPhoneNo = null;
    target.edtRegUser = null;
    target.tilRegUsername = null;
    target.edtEmail = null;
    target.tilEmail = null;
    target.edtPassOne = null;
    target.tilPasswordOne = null;
    target.edtPassTwo = null;
    target.tilPasswordTwo = null;
  }
}
