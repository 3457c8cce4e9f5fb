/*
 * Connects ForgotPasswordActivity's toolbar field to its layout. bind finds the required view
 * R.id.toolbar in source, failing if it is absent, and casts it into target.toolbar; unbind clears
 * it.
 */
package to.done.kolapasi.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  public void unbind(T target) {
    target.toolbar = null;
  }
}
