/*
 * Base activity that installs a global uncaught-exception handler and turns local broadcasts into
 * toolbar title, toolbar colour, progress-dialog and message-bar changes. A subclass must pass its
 * Toolbar to setAppActionBar before any title or colour broadcast arrives, since those receivers
 * write straight into that toolbar. Receivers are created and registered in onResume, and
 * unregistered in onPause and again in onDestroy, so they react only while the activity is
 * resumed. Each create method builds a fresh receiver and keeps it in a field so the later
 * unregister targets the same object. Integer codes in the broadcast extras select what each
 * receiver does.
 */
package to.done.kolapasi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import to.done.kolapasi.GlobalExceptionHandler;
import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;
import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import to.done.lib.ui.progress.DoneProgressDialog;
import to.done.lib.utils.Toolbox;

public class AppBaseActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private BroadcastReceiver messageBarReceiver;
    private BroadcastReceiver progressDialogReceiver;
    private BroadcastReceiver actionBarTitleChangeReceiver;
    private BroadcastReceiver actionBarBackButtonReceiver;
    private BroadcastReceiver actionBarBackgroundColorReceiver;
    private BroadcastReceiver screenEventReceiver;

    private Crouton crouton;
    private Configuration config;
    private DoneProgressDialog doneProgressDialog;
    private Toast toast;
    private static final String TAG = AppBaseActivity.class.getSimpleName();

    private int currentScreenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler each time any subclass is created, so the
        // handler always holds the most recently created activity.
        Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler(this));
    }

    public void setAppActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        this.toolbar = toolbar;
        // Turns off the built-in title, so the text shown comes from the layout's toolbar_title
        // and toolbar_subtitle views, which the title receiver fills.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Reads the Toolbar's private mTitleTextView through reflection. It returns null when that
     * field does not exist or cannot be read.
     */
    private TextView getActionBarTitleTextView() {

        TextView titleTextView = null;

        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return titleTextView;
    }
    /**
     * Same reflective lookup for mSubtitleTextView, with the same null result on failure.
     */
    private TextView getActionBarSubtitleTextView() {

        TextView titleTextView = null;

        try {
            Field f = toolbar.getClass().getDeclaredField("mSubtitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return titleTextView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ActionBar getAppActionBar() {
        return this.getSupportActionBar();
    }

    private void createReceivers() {
        // Each action string pairs with one receiver. Registering on every onResume is balanced by
        // unregisterReceivers in onPause, so the same receiver is not left registered across
        // resumes.
        LocalBroadcastManager.getInstance(this).registerReceiver(createActionBarTitleChangeReceiver(), new IntentFilter("intent_actionbar_title"));
        LocalBroadcastManager.getInstance(this).registerReceiver(createMessageBarReciever(), new IntentFilter("intent_message_bar"));
        LocalBroadcastManager.getInstance(this).registerReceiver(createProgressDialogReceiver(), new IntentFilter("intent_progress_dialog"));
        LocalBroadcastManager.getInstance(this).registerReceiver(createActionBarBackgroundColorReceiver(), new IntentFilter("action_bar_bg_color"));
    }

    private BroadcastReceiver createActionBarBackgroundColorReceiver() {

        actionBarBackgroundColorReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Type 0 (also used when the extra is missing) and type 1 set the same background
                // and differ only in the tint of the title and subtitle text. Any other type
                // leaves the toolbar unchanged.
                int backgroundColorType = intent.getIntExtra("action_bar_bg_color_type", 0);
                // The extra carries a colour resource id, not a colour value, and getColor
                // resolves it. When "action_bar__bg_color" is absent, R.color.action_bar is used.
                int color = intent.getIntExtra("action_bar__bg_color", R.color.action_bar);

                switch (backgroundColorType) {

                    // default colour type
                    case 0:
                        toolbar.setBackground(new ColorDrawable(getResources().getColor(color)));
                        toolbar.setBackgroundColor(getResources().getColor(color));
                        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(R.color.ab_tint_color));
                        ((TextView) toolbar.findViewById(R.id.toolbar_subtitle)).setTextColor(getResources().getColor(R.color.ab_tint_color));
                        break;

                    // product screen colour type
                    case 1:
                        toolbar.setBackground(new ColorDrawable(getResources().getColor(color)));
                        toolbar.setBackgroundColor(getResources().getColor(color));
                        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(R.color.ab_product_screen_tint_color));
                        ((TextView) toolbar.findViewById(R.id.toolbar_subtitle)).setTextColor(getResources().getColor(R.color.ab_product_screen_tint_color));
                        break;
                }
            }
        };
        return actionBarBackgroundColorReceiver;
    }

    private BroadcastReceiver createActionBarButtonChangeReceiver() {

        actionBarBackButtonReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Code 1, which is also the default when the extra is missing, calls
                // showHomeButton. Code 2 calls showBackButton. Other codes do nothing.
                int buttonType = intent.getIntExtra("intent_home_button", 1);
                switch (buttonType) {
                    case 1:
                        showHomeButton();
                        break;
                    case 2:
                        showBackButton();
                        break;
                }
            }
        };
        return actionBarBackButtonReceiver;
    }

    public BroadcastReceiver createActionBarTitleChangeReceiver() {
        actionBarTitleChangeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                FontTextView tvTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_title);
                FontTextView tvSubtitle = (FontTextView) toolbar.findViewById(R.id.toolbar_subtitle);
                // A null title or subtitle hides its view with GONE instead of clearing the text.
                // A broadcast with only title_text therefore hides a subtitle shown earlier.
                String title = intent.getStringExtra("title_text");
                String subTitle = intent.getStringExtra("subtitle_text");
                if (title != null) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                if (subTitle != null) {
                    tvSubtitle.setVisibility(View.VISIBLE);
                    tvSubtitle.setText(subTitle);
                }else {
                    tvSubtitle.setVisibility(View.GONE);
                }

            }
        };
        return actionBarTitleChangeReceiver;
    }

    private BroadcastReceiver createProgressDialogReceiver() {

        progressDialogReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                Toolbox.LOG(TAG, "Dialog change action received");

                Bundle bdl = intent.getExtras() != null ? intent.getExtras() : Bundle.EMPTY;
                // 0 hides the dialog and 1 shows it with message. A missing key, or no extras at
                // all, reads as 0, so it hides. Other values are ignored.
                int actionType = bdl.getInt("custom_progress_dialog", 0);
                String msg = bdl.getString("message");
                Toolbox.LOG(TAG, "message:" + msg);
                switch (actionType) {

                    case 0:
                        hideCustomProgressDialog();
                        break;
                    case 1:
                        showCustomProgressDialog(msg);
                        break;
                }
            }
        };
        return progressDialogReceiver;
    }

    private BroadcastReceiver createMessageBarReciever() {

        messageBarReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bdl = intent.getExtras() != null ? intent.getExtras() : Bundle.EMPTY;
                // Action 0 (also a missing key, or no extras at all) cancels the current bar.
                // Action 1 shows one using message_type, message and message_title. A missing
                // message_type reads as 0.
                int actionType = bdl.getInt("custom_message_bar", 0);
                int messageType = bdl.getInt("message_type");
                String msg = bdl.getString("message");
                String title = bdl.getString("message_title");
                int iconType = bdl.getInt("message_icon", 0);
                Toolbox.LOG(TAG, "createMessageBarReciever called ");


                switch (actionType) {

                    case 0:
                        hideMessageBar();
                        break;
                    case 1:
                        showMessageBar(messageType, msg,title, iconType);
                        break;
                }
            }
        };

        return messageBarReceiver;
    }

    private void showHomeButton() {
        Toolbox.LOG(TAG, "showHomeButtonCalled");
    }

    private void showBackButton() {
        Toolbox.LOG(TAG, "showBackButtonCalled");
    }

    private void hideMessageBar() {

        // Only the last bar made by showMessageBar is cancelled; crouton stays null until one has
        // been shown.
        if (crouton != null) {
            crouton.cancel();
        }
    };

    private void showMessageBar(int messageType, String msg, String title,int iconType) {

        // The 7000 ms configuration is built on first use and reused for every later bar.
        if (config == null) {
            config = new Configuration.Builder()
                    .setDuration(7000) //7 seconds
                    .build();
        }
        // Any bar still showing is cleared before the switch runs, even when messageType matches
        // no case.
        Crouton.cancelAllCroutons();
        // Types 1 to 3 show plain text in the INFO, CONFIRM and ALERT styles, and type 4 inflates
        // layout_message_bar. With messageType 0, for example, earlier bars are already cancelled
        // and nothing new appears.
        switch (messageType) {

            // info
            case 1:

                crouton = Crouton.makeText(this,msg, Style.INFO);
                crouton.setConfiguration(config);
                crouton.show();
                break;

            // confirm
            case 2:

                crouton = Crouton.makeText(this,msg, Style.CONFIRM);
                crouton.setConfiguration(config);
                crouton.show();
                break;

            // alert
            case 3:

                crouton = Crouton.makeText(this,msg, Style.ALERT);
                crouton.setConfiguration(config);
                crouton.show();

                break;

            // custom layout with optional title
            case 4:

                View view = getLayoutInflater().inflate(R.layout.layout_message_bar, null);
                TextView tvTitle,tvMessage;
                tvTitle = (TextView) view.findViewById(R.id.txt_title);
                tvMessage = (TextView) view.findViewById(R.id.txt_message);
                // A null or empty title hides the title view; title "" gives a message-only bar.
                if (title != null && !title.isEmpty()) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }else {
                    tvTitle.setVisibility(View.GONE);
                }
                tvMessage.setText(msg);
                Toolbox.LOG(TAG, "showMessageBar called ");
                crouton = Crouton.make(this, view);
                crouton.setConfiguration(config);
                crouton.show();
                break;
        }
    }

    private void showCustomProgressDialog(String msg) {

        // The dialog is created once, with the first message and color_primary. Later calls show
        // that same dialog, whose text came from the first call.
        if (doneProgressDialog == null) {
            doneProgressDialog = DoneProgressDialog.getDialog(this, msg, ContextCompat.getColor(this, R.color.color_primary));
        }
        doneProgressDialog.show();
    }

    private void hideCustomProgressDialog() {

        // Does nothing when the dialog was never created or is not currently showing.
        if (doneProgressDialog != null && doneProgressDialog.isShowing()) {
            doneProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with unregisterReceivers in onPause; each resume builds and registers new receiver
        // objects.
        createReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceivers();
    }

    /**
     * Called from both onPause and onDestroy, so the same receivers can be unregistered twice.
     * LocalBroadcastManager ignores a receiver that is not registered.
     */
    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageBarReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressDialogReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionBarTitleChangeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionBarBackButtonReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionBarBackgroundColorReceiver);
    }

    @Override
    protected void onDestroy() {
        // Receivers are removed before super.onDestroy runs.
        unregisterReceivers();
        super.onDestroy();
    }
}
