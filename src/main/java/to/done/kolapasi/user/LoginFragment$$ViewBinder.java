/*
 * Connects LoginFragment's layout to its fields and click handlers. bind looks up each required
 * view in the source by resource id, stores the four input widgets in the fragment's fields, and
 * attaches debouncing click listeners that forward taps on the login, sign-up and forgot-password
 * views to the fragment's methods. unbind clears the four widget fields, while the click listeners
 * stay on the views. bind must run before the fragment touches those fields.
 */
package to.done.kolapasi.user;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.kolapasi.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the failure message that ButterKnife raises when the
    // id is absent from the layout, so a layout missing any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.edt_username, "field 'edtUsername'");
    target.edtUsername = finder.castView(view, R.id.edt_username, "field 'edtUsername'");
    view = finder.findRequiredView(source, R.id.til_username, "field 'tilUsername'");
    target.tilUsername = finder.castView(view, R.id.til_username, "field 'tilUsername'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edt_password, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.til_password, "field 'tilPassword'");
    target.tilPassword = finder.castView(view, R.id.til_password, "field 'tilPassword'");
    view = finder.findRequiredView(source, R.id.tv_login, "method 'login'");
    // The debouncing listener ignores rapid repeated taps, so a double tap on login does not send
    // two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_up, "method 'signUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signUp();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgot_password, "method 'forgotPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgotPassword();
      }
    });
  }

  /**
   * Only the widget fields are nulled, so the fragment keeps no references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.edtUsername = null;
    target.tilUsername = null;
    target.edtPassword = null;
    target.tilPassword = null;
  }
}
