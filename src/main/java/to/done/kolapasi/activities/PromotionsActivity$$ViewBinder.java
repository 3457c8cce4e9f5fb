/*
 * Fills PromotionsActivity's toolbar, promotion list and empty-state text fields for
 * ButterKnife.bind, and clears all three in unbind. Each lookup is required: if an id is missing
 * from the layout, or its view has the wrong type, binding fails with the quoted field name in the
 * message.
 */
package to.done.kolapasi.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class PromotionsActivity$$ViewBinder<T extends to.done.kolapasi.activities.PromotionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.lv_promotion, "field 'lvPromotion'");
    target.lvPromotion = (ListView) finder.castView(view, R.id.lv_promotion, "field 'lvPromotion'");
    view = (View) finder.findRequiredView(source, R.id.tv_no_notification, "field 'noNotification'");
    target.noNotification = (FontTextView) finder.castView(view, R.id.tv_no_notification, "field 'noNotification'");
  }

  /**
   * After unbind the three fields are null, so activity code that uses them has to run while the
   * views are bound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lvPromotion = null;
    target.noNotification = null;
  }
}
