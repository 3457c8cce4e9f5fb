/*
 * Fills the toolbar and webview fields of a PaymentGatewayActivity from its layout when
 * ButterKnife.bind runs. findRequiredView throws if either id is absent, and castView casts the
 * view to the field's type. unbind sets both fields back to null.
 */
package to.done.kolapasi.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import to.done.kolapasi.R;

public class PaymentGatewayActivity$$ViewBinder<T extends to.done.kolapasi.order.PaymentGatewayActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.web_view, "field 'webview'");
        target.webview = finder.castView(view, R.id.web_view, "field 'webview'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.webview = null;
    }
}
