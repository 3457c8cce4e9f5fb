/*
 * Connects the fragment's seven layout fields to their views and releases them again: bind finds
 * each view by id in the given source and casts it to the field's type, and unbind sets every
 * field back to null. bind must run before the fragment touches any of these fields, and unbind
 * leaves them all null.
 */
package to.done.kolapasi.personaldetails;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class UserDetailsFragment$$ViewBinder<T extends UserDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is absent from the source, so the
   * inflated layout must contain all seven ids for binding to finish.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.til_phone_no, "field 'tilPhone'");
    target.tilPhone = finder.castView(view, R.id.til_phone_no, "field 'tilPhone'");
    view = finder.findRequiredView(source, R.id.til_email, "field 'tilEmail'");
    target.tilEmail = finder.castView(view, R.id.til_email, "field 'tilEmail'");
    view = finder.findRequiredView(source, R.id.til_username, "field 'tilUsername'");
    target.tilUsername = finder.castView(view, R.id.til_username, "field 'tilUsername'");
    view = finder.findRequiredView(source, R.id.edt_phone_no, "field 'edtPhoneNo'");
    target.edtPhoneNo = finder.castView(view, R.id.edt_phone_no, "field 'edtPhoneNo'");
    view = finder.findRequiredView(source, R.id.edt_username, "field 'edtUsername'");
    target.edtUsername = finder.castView(view, R.id.edt_username, "field 'edtUsername'");
    view = finder.findRequiredView(source, R.id.edt_email, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.edt_email, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.tv_proceed, "field 'tvProceed'");
    target.tvProceed = finder.castView(view, R.id.tv_proceed, "field 'tvProceed'");
  }

  /**
   * Drops every view reference so the fragment holds none of them once its views are gone.
   */
  @Override public void unbind(T target) {
    target.tilPhone = null;
    target.tilEmail = null;
    target.tilUsername = null;
    target.edtPhoneNo = null;
    target.edtUsername = null;
    target.edtEmail = null;
    target.tvProceed = null;
  }
}
