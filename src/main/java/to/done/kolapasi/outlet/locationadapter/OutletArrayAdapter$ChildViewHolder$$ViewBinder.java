/*
 * Binds the holder's txt_name field to the addressText view found in a row, casting it to
 * FontTextView, and clears it again on unbind.
 */
package to.done.kolapasi.outlet.locationadapter;

import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class OutletArrayAdapter$ChildViewHolder$$ViewBinder<T extends OutletArrayAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the source has no addressText view, so the field is never left
    // null after bind.
    view = (View) finder.findRequiredView(source, R.id.addressText, "field 'txt_name'");
    target.txt_name = (FontTextView) finder.castView(view, R.id.addressText, "field 'txt_name'");
  }

  @Override public void unbind(T target) {
    target.txt_name = null;
  }
}
