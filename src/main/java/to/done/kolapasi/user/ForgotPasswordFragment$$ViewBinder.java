/*
 * Connects the forgot-password fragment's email field and its input layout to the views of a
 * source, and sends clicks on the get-password button to forgotPassword. unbind clears only the
 * two fields.
 */
package to.done.kolapasi.user;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.kolapasi.R;

public class ForgotPasswordFragment$$ViewBinder<T extends to.done.kolapasi.user.ForgotPasswordFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Both views and the button are required, so a layout missing any of these ids fails the bind
   * with an error naming the field or method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_email, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.edt_email, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.til_email, "field 'tilEmail'");
    target.tilEmail = finder.castView(view, R.id.til_email, "field 'tilEmail'");
    view = finder.findRequiredView(source, R.id.tv_get_password, "method 'forgotPassword'");
    // Debounced, so a second tap before the first is handled does not call forgotPassword again.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.forgotPassword();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.edtEmail = null;
    target.tilEmail = null;
  }
}
