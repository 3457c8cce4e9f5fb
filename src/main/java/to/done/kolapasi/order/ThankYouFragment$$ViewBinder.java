/*
 * Wires a ThankYouFragment to its inflated layout. bind looks up three required views by id, casts
 * each into the matching fragment field, and attaches a debounced click listener to the outlet
 * link that forwards to gotoOutlet. unbind clears only those three fields.
 */
package to.done.kolapasi.order;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;

public class ThankYouFragment$$ViewBinder<T extends ThankYouFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
    target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_thank_you, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tv_thank_you, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.img_thank_you, "field 'imgThankYou'");
    target.imgThankYou = finder.castView(view, R.id.img_thank_you, "field 'imgThankYou'");
    // The link view is looked up only to attach its listener and is not stored on the fragment.
    // The listener holds the final target and calls gotoOutlet with the clicked view.
    view = finder.findRequiredView(source, R.id.tv_goto_outlet, "method 'gotoOutlet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.gotoOutlet(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvOrderNumber = null;
    target.tvMsg = null;
    target.imgThankYou = null;
  }
}
