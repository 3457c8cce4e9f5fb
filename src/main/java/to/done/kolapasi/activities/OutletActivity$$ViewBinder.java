/*
 * Copies three views from an inflated layout into fields of an OutletActivity, and later clears
 * them. bind looks up each id through the Finder, which reports a missing view using the quoted
 * field description, then casts it to the field's type. unbind nulls the same three fields so the
 * views can be released.
 */
package to.done.kolapasi.activities;

import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;

public class OutletActivity$$ViewBinder<T extends to.done.kolapasi.activities.OutletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nav_view, "field 'navigationView'");
  }

  @Override
  public void unbind(T target) {
    target.drawerLayout = null;
    target.toolbar = null;
    target.navigationView = null;
  }
}
