/*
 * Binds the four views of one address row into an AddressAdapter.ViewHolder and clears them on
 * unbind.
 */
package to.done.kolapasi.personaldetails;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class AddressAdapter$ViewHolder$$ViewBinder<T extends AddressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so an address_item layout missing any of these ids makes bind fail,
   * with the quoted field name in the error. The ViewHolder constructor triggers this for every
   * newly inflated row.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.img_edit, "field 'imgEdit'");
    target.imgEdit = finder.castView(view, R.id.img_edit, "field 'imgEdit'");
    view = finder.findRequiredView(source, R.id.address_item_checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.address_item_checkbox, "field 'checkbox'");
  }

  @Override public void unbind(T target) {
    target.tvTag = null;
    target.tvAddress = null;
    target.imgEdit = null;
    target.checkbox = null;
  }
}
