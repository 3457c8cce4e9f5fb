/*
 * Binds the text view of a DateAdapter row to its ChildViewHolder and clears it on unbind. A
 * layout without addressText makes bind fail.
 */
package to.done.kolapasi.personaldetails;

import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class DateAdapter$ChildViewHolder$$ViewBinder<T extends DateAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addressText, "field 'txt_name'");
    target.txt_name = finder.castView(view, R.id.addressText, "field 'txt_name'");
  }

  @Override public void unbind(T target) {
    target.txt_name = null;
  }
}
