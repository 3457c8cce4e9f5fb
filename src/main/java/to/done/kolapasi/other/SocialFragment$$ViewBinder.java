/*
 * Binds the four share icons of SocialFragment. Each required view is found by id and cast into
 * the matching field, and Butter Knife fails if an id is absent from the layout. unbind sets all
 * four fields back to null. No click listeners are attached here, because the fragment registers
 * them itself.
 */
package to.done.kolapasi.other;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import to.done.kolapasi.R;

public class SocialFragment$$ViewBinder<T extends SocialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.facebookShare, "field 'facebookShare'");
    target.facebookShare = finder.castView(view, R.id.facebookShare, "field 'facebookShare'");
    view = finder.findRequiredView(source, R.id.twitterShare, "field 'twitterShare'");
    target.twitterShare = finder.castView(view, R.id.twitterShare, "field 'twitterShare'");
    view = finder.findRequiredView(source, R.id.whatsappShare, "field 'whatsappShare'");
    target.whatsappShare = finder.castView(view, R.id.whatsappShare, "field 'whatsappShare'");
    view = finder.findRequiredView(source, R.id.emailShare, "field 'emailShare'");
    target.emailShare = finder.castView(view, R.id.emailShare, "field 'emailShare'");
  }

  @Override public void unbind(T target) {
    target.facebookShare = null;
    target.twitterShare = null;
    target.whatsappShare = null;
    target.emailShare = null;
  }
}
