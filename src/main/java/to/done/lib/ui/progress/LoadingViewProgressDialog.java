/*
 * Non-cancelable progress dialog that shows a LoadingView with a given logo drawable and an
 * optional message on a transparent window. The constructors or getDialog store the resource and
 * message. onCreate inflates progress_dialog, passes the resource to the LoadingView and shows or
 * hides the text. show then starts the animation, and dismiss asks it to stop.
 */
package to.done.lib.ui.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;

import to.done.lib.R;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;

public class LoadingViewProgressDialog extends ProgressDialog {

    private LoadingView loadingView;
    private FontTextView tv;
    private String message = "";
    private static final String TAG = LoadingViewProgressDialog.class.getSimpleName();
    /**
     * Drawable id handed to LoadingView.setLogo; if it decodes to no bitmap, show throws from
     * startLoadingAnimation.
     */
    private int resource;

    public LoadingViewProgressDialog(Context context, int resource) {
        super(context);
        this.resource = resource;
    }

    public LoadingViewProgressDialog(Context context, int resource, String message) {
        super(context);
        this.message = message;
        this.resource = resource;
    }

    public static LoadingViewProgressDialog getDialog(Context context, int resource) {
        LoadingViewProgressDialog dialog = new LoadingViewProgressDialog(context, resource);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Declared as ProgressDialog, unlike the other factory, so callers cast to reach this class.
     */
    public static ProgressDialog getDialog(Context context, int resource, String message) {
        LoadingViewProgressDialog dialog = new LoadingViewProgressDialog(context, resource, message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * tv is null before onCreate, so only the field changes and onCreate applies it later.
     */
    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        this.message = message == null ? null : message.toString();
        if (null != tv) {
            tv.setText(this.message);
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The layout's progress_bar view must be a LoadingView, or this cast throws.
        loadingView = (LoadingView) findViewById(R.id.progress_bar);
        loadingView.setLogo(resource);
        tv = (FontTextView) findViewById(R.id.txtMessage);


        if (null != message && !message.isEmpty()) {
            Toolbox.LOG(TAG, "Setting text message");
            tv.setText(message);
            tv.setVisibility(View.VISIBLE);
        } else {
            Toolbox.LOG(TAG, "No message found");
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on first display, so loadingView is set before the animation
        // starts.
        super.show();
        loadingView.startLoadingAnimation();
        // Animates scale to 1 with a bounce over 300 ms; the effect is visible only when the view
        // starts at another scale.
        ViewPropertyAnimator.animate(loadingView).setDuration(300).scaleX(1).setInterpolator(new BounceInterpolator());
        ViewPropertyAnimator.animate(loadingView).setDuration(300).scaleY(1).setInterpolator(new BounceInterpolator());
    }

    @Override
    public void dismiss() {
        // Tells the thread to finish; the animation may still run about 2 s after the dialog is
        // gone.
        // Never shown, the dialog has no view to stop.
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        super.dismiss();
    }
}
