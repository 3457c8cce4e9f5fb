/*
 * Indeterminate, non-cancelable progress dialog drawn from layout_progress on a transparent,
 * undimmed window, with an optional message and tint color. Constructors are private, so instances
 * come from the getDialog factories. Message and color are kept in fields until onCreate inflates
 * the layout and applies them; setMessage after that writes to the text view directly.
 */
package to.done.lib.ui.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import to.done.lib.R;
import to.done.lib.utils.Toolbox;

public class DoneProgressDialog extends ProgressDialog {

    private TextView tv;
    private ProgressBar progress;
    /**
     * Starts empty, so a dialog made by the one-argument getDialog hides its text view.
     */
    private String message = "";
    /**
     * Used as a color value, not a resource id, by setTextColor and setColorFilter; 0, as the
     * one-argument getDialog leaves it, keeps the layout's own colors.
     */
    private int color;
    private static final String TAG = DoneProgressDialog.class.getSimpleName();

    private DoneProgressDialog(Context context) {
        super(context);
    }

    private DoneProgressDialog(Context context, String message, int color) {
        super(context);
        this.message = message;
        this.color = color;
    }

    public static DoneProgressDialog getDialog(Context context) {
        DoneProgressDialog dialog = new DoneProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    public static DoneProgressDialog getDialog(Context context, String message, int color) {
        DoneProgressDialog dialog = new DoneProgressDialog(context, message, color);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Before onCreate tv is null and only the field changes, which onCreate applies later; after
     * it, the text is set at once and the view made visible, even for a null message.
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
        setContentView(R.layout.layout_progress);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // Disabling Background dimming
        // A transparent background removes the dialog's own frame, so only the layout's views
        // show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.0f;
        getWindow().setAttributes(params);

        tv = (TextView) findViewById(R.id.tv_progress);
        progress = (ProgressBar) findViewById(R.id.progress_bar);
        // MULTIPLY scales each pixel of the spinner by the color: white parts take the color,
        // black parts stay black.
        if (color != 0) {
            tv.setTextColor(color);
            progress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        // GONE rather than INVISIBLE, so an absent or empty message takes no space in the layout.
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
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
