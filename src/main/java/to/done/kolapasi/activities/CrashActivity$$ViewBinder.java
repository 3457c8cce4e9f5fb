/*
 * Connects CrashActivity's three view fields to its layout. bind finds the required views
 * R.id.toolbar, R.id.tv_restart and R.id.tv_txt in source, failing if any is missing, and casts
 * each into the matching target field. unbind sets all three fields back to null.
 */
package to.done.kolapasi.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class CrashActivity$$ViewBinder<T extends CrashActivity> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_restart, "field 'tvRestart'");
    target.tvRestart = finder.castView(view, R.id.tv_restart, "field 'tvRestart'");
    view = finder.findRequiredView(source, R.id.tv_txt, "field 'tvTxt'");
    target.tvTxt = finder.castView(view, R.id.tv_txt, "field 'tvTxt'");
  }

  public void unbind(T target) {
    target.toolbar = null;
    target.tvRestart = null;
    target.tvTxt = null;
  }
}
