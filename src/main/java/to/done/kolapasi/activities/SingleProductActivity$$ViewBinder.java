/*
 * When ButterKnife.bind runs, the view with id toolbar is bound into the activity's toolbar field,
 * failing if that view is missing; unbind sets the field back to null.
 */
package to.done.kolapasi.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;

public class SingleProductActivity$$ViewBinder<T extends to.done.kolapasi.activities.SingleProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
