/*
 * Connects AddressActivity's toolbar field to its view. bind finds the required R.id.toolbar view
 * in the source and casts it into target.toolbar. unbind sets the field back to null. The quoted
 * "field 'toolbar'" text describes the field when the lookup or cast cannot be done.
 */
package to.done.kolapasi.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;

// Generated code from Butter Knife. Do not modify!
public class AddressActivity$$ViewBinder<T extends to.done.kolapasi.activities.AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
