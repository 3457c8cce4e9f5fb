/*
 * Fills and clears the one field of SubareaAdapter's row holder. Bind finds the required
 * addressText view in the source and casts it into txt_name, and unbind drops that reference.
 */
package to.done.kolapasi.personaldetails;

import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class SubareaAdapter$ChildViewHolder$$ViewBinder<T extends SubareaAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addressText, "field 'txt_name'");
    target.txt_name = finder.castView(view, R.id.addressText, "field 'txt_name'");
  }

  @Override public void unbind(T target) {
    // Nulling the field lets the holder stop keeping the row view.
    target.txt_name = null;
  }
}
