/*
 * Binds WebViewFragment's message text, web view, content text and banner image. Each is looked up
 * by id as a required view and cast to its field's type. unbind nulls all four fields, so the
 * fragment must not touch them again until it is bound again.
 */
package to.done.kolapasi.other;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import to.done.kolapasi.R;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvMsg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tvMsg, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.wv_content, "field 'wvContainer'");
    target.wvContainer = finder.castView(view, R.id.wv_content, "field 'wvContainer'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.img_banner, "field 'imgBanner'");
    target.imgBanner = finder.castView(view, R.id.img_banner, "field 'imgBanner'");
  }

  @Override public void unbind(T target) {
    target.tvMsg = null;
    target.wvContainer = null;
    target.content = null;
    target.imgBanner = null;
  }
}
