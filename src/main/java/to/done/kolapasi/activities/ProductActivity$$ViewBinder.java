/*
 * Fills and clears ProductActivity's toolbar field for ButterKnife.bind. bind looks the view up by
 * R.id.toolbar and fails, quoting "field 'toolbar'", if it is missing or is not a Toolbar; unbind
 * sets it back to null.
 */
package to.done.kolapasi.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;

public class ProductActivity$$ViewBinder<T extends to.done.kolapasi.activities.ProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
