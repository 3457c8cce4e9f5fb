/*
 * When ButterKnife.bind runs, app_version is bound into appVersion as a FontTextView and root_view
 * into rootView as a plain View. Both views are required, so a missing id fails at bind time, and
 * unbind sets both fields back to null.
 */
package to.done.kolapasi.activities;

import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class SplashActivity$$ViewBinder<T extends to.done.kolapasi.activities.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_version, "field 'appVersion'");
    target.appVersion = finder.<FontTextView>castView(view, R.id.app_version, "field 'appVersion'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = view;
  }

  @Override public void unbind(T target) {
    target.appVersion = null;
    target.rootView = null;
  }
}
