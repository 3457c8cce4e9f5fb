/*
 * Looks up each of the five field views by id with findRequiredView, which throws if the id is
 * absent from the fragment's view, and castView casts each one to its field's type. The click
 * listener on tv_proceed holds the target object itself. unbind clears the five fields but leaves
 * that listener on the view.
 */
package to.done.kolapasi.personaldetails;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.kolapasi.R;

/**
 * Binds the address list, empty text, delivery choice and the two spinners of AddressFragment,
 * and sends a tap on tv_proceed to proceed().
 */
public class AddressFragment$$ViewBinder<T extends AddressFragment> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_address, "field 'lvAddress'");
    target.lvAddress = finder.castView(view, R.id.lv_address, "field 'lvAddress'");
    view = finder.findRequiredView(source, R.id.tv_no_address, "field 'tvNoAddress'");
    target.tvNoAddress = finder.castView(view, R.id.tv_no_address, "field 'tvNoAddress'");
    view = finder.findRequiredView(source, R.id.rb_deliver, "field 'rbDeliver'");
    target.rbDeliver = finder.castView(view, R.id.rb_deliver, "field 'rbDeliver'");
    view = finder.findRequiredView(source, R.id.spn_date, "field 'spnDate'");
    target.spnDate = finder.castView(view, R.id.spn_date, "field 'spnDate'");
    view = finder.findRequiredView(source, R.id.spn_time_slot, "field 'spnTimeSlot'");
    target.spnTimeSlot = finder.castView(view, R.id.spn_time_slot, "field 'spnTimeSlot'");
    view = finder.findRequiredView(source, R.id.tv_proceed, "method 'proceed'");
    // DebouncingOnClickListener drops further taps until the first one has been handled, so a
    // quick double tap calls proceed() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  /**
   * Only the fields are cleared; tv_proceed keeps its listener and the reference it holds to the
   * target.
   */
  public void unbind(T target) {
    target.lvAddress = null;
    target.tvNoAddress = null;
    target.rbDeliver = null;
    target.spnDate = null;
    target.spnTimeSlot = null;
  }
}
