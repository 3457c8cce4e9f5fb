/*
 * Collects a customer's phone, name and email, fills name and email from the local database or a
 * server lookup once a valid phone number is typed, and can confirm the number with a one-time
 * code. onAttach reads the outlet arguments and shared services; onResume restores the last used
 * number, attaches the phone TextWatcher and registers the SMS receiver, which onPause, onDetach
 * and onDestroy unregister. The watcher drives findUser, which may call sendOtp, and both the code
 * dialog and the SMS receiver end in verifyOtp, gated by otpDialogIsShowing. onProceed validates
 * the three fields, stores the user in the cart and database, then opens the address screen or
 * closes the activity.
 */
package to.done.kolapasi.personaldetails;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.AddressActivity;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.user.User;
import to.done.lib.network.RequestService;
import to.done.lib.network.response.OtpResponse;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.FindMeWrapper;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.AppPermission;
import to.done.lib.utils.Toolbox;

/**
 * Also acts as the click listener of the proceed view, so every click on it runs onProceed.
 */
public class UserDetailsFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = UserDetailsFragment.class.getSimpleName();

    /**
     * Set in onAttach and used for messages, progress bars, preferences and receiver registration,
     * so the fragment must be attached before any of these run.
     */
    private Context context;
    private DBManager dbManager;
    private RequestService requestService;

    @Bind(R.id.til_phone_no)
    TextInputLayout tilPhone;
    @Bind(R.id.til_email)
    TextInputLayout tilEmail;
    @Bind(R.id.til_username)
    TextInputLayout tilUsername;
    @Bind(R.id.edt_phone_no)
    EditText edtPhoneNo;
    @Bind(R.id.edt_username)
    EditText edtUsername;
    @Bind(R.id.edt_email)
    EditText edtEmail;
    @Bind(R.id.tv_proceed)
    FontTextView tvProceed;

    /**
     * User for the current number: loaded from the database, reloaded after a successful server
     * lookup, or created in onProceed when still null.
     */
    private User user;
    /**
     * Number used by lookups and OTP requests and saved as last_used_mobile; set from preferences
     * in initializeFields and from the field once it passes the number pattern.
     */
    private String mobileNo;
    private SharedPreferences sharedPreferences;
    /**
     * OTP dialog built in sendOtp; the verify and resend callbacks dismiss it.
     */
    private AlertDialog dialog;

    private Cart cart;
    /**
     * True from the moment the OTP dialog is set up until cancel, a failed resend or a verify
     * reply closes it; verifyOtp sends nothing while it is false, and the watcher skips server
     * lookups while it is true.
     */
    private boolean otpDialogIsShowing = false;

    /**
     * Stays 0 when there are no arguments or no outlet_id key, because Bundle.getLong defaults to
     * 0.
     */
    private long outletId;
    private String outletName;
    private Outlet outlet;

    private AppPermission appPermission;
    /**
     * Read from the enable_otp boolean resource; when false no SMS permission is requested and
     * findUser sends no code.
     */
    private boolean isOtpEnable;

    /**
     * When true the proceed view reads Update, and a successful save closes the activity instead
     * of opening the address screen.
     */
    private boolean isFromNavDrawer;

    /**
     * System broadcast action for incoming SMS, used for the receiver registered in onResume.
     */
    private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

        // Both services come from the application object, so the context's application must be a
        // DoneApp.
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) context.getApplicationContext()).getRequestService();

        Bundle args = getArguments();
        if (args != null) {
            outletName = args.getString("outlet_name");
            outletId = args.getLong("outlet_id");
            isFromNavDrawer = args.getBoolean("arg_from_nav_drawer", false);
        }
        cart = Cart.getInstance();
        // Looked up after the arguments are read so it uses the passed outletId; findUser later
        // sends this outlet with the lookup.
        outlet = dbManager.getOutlet(outletId);

        isOtpEnable = getResources().getBoolean(R.bool.enable_otp);

        sharedPreferences = SharedPreferencesManager.getSharedPreferences(context.getApplicationContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_details, null);
        // Binding must happen before tvProceed is used just below and before onResume works with
        // the fields.
        ButterKnife.bind(this, view);

        if (isFromNavDrawer) {
            tvProceed.setText("Update");
        }

        // Only the permission request depends on this flag; onResume registers the SMS receiver
        // either way.
        if(isOtpEnable) {
            checkAndGetPermissionForApi23AndGreater();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removed first because initializeFields adds it again; without this each resume would
        // stack another copy, and since the watcher is absent while the saved number is set,
        // restoring it starts no lookup.
        edtPhoneNo.removeTextChangedListener(phoneNumberWatcher);
        initializeFields();
        // Only broadcasts from senders holding BROADCAST_SMS are delivered; the matching
        // unregister happens in onPause.
        context.registerReceiver(smsReceiver, new IntentFilter(ACTION_SMS_RECEIVED), Manifest.permission.BROADCAST_SMS, null);

    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterReciever();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Usually runs after onPause has already unregistered the receiver; the catch in
        // unRegisterReciever absorbs the repeat.
        unRegisterReciever();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        edtPhoneNo.removeTextChangedListener(phoneNumberWatcher);
        // Also reached after onPause, so the unregister here is normally a repeat handled by the
        // catch.
        unRegisterReciever();
    }

    /**
     * Can be called any number of times: unregistering a receiver that is not registered throws
     * IllegalArgumentException, which is caught and logged.
     */
    public void unRegisterReciever()
    {
        try{
            context.unregisterReceiver(smsReceiver);
        }
        catch (IllegalArgumentException e)
        {
            Toolbox.LOG(TAG,"smsreceiver already unregistered");
        }
    }

    private void initializeFields() {

        // mobileNo is null until a number has been saved; when a stored user is found the form is
        // filled without any network call.
        mobileNo = sharedPreferences.getString("last_used_mobile", null);
        user = dbManager.getUserByPrimaryMobile(mobileNo);

        if (user != null) {
            edtPhoneNo.setText(mobileNo);
            setUserDataInFields();
        } else {
            // With no stored user the keyboard is forced up on the phone field so a number can be
            // typed at once.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtPhoneNo, InputMethodManager.SHOW_FORCED);
        }

        // Added only after the saved number is placed in the field, so restoring it does not
        // trigger the watcher.
        edtPhoneNo.addTextChangedListener(phoneNumberWatcher);
        tvProceed.setOnClickListener(this);
    }

    /**
     * Asks the server about mobileNo for the current outlet and branches on the response code: 250
     * shows a new-user message, clears name and email and sends a code if OTP is enabled; 0
     * reloads the user from the database by the returned phone, saves the number and user id in
     * preferences and fills the form; any other code shows the server's message.
     */
    private void findUser() {

        try {
            // The progress bar is hidden again in each path: the response listener, the error
            // listener and the catch.
            Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));

            requestService.findMe(mobileNo, outlet, new Response.Listener<FindMeWrapper>() {
                @Override
                public void onResponse(FindMeWrapper response) {
                    Toolbox.hideProgressBar(context);
                    if (response.getResponseCode() == 250) {
                        Toolbox.showMessageBar(context, null, "You seem to be new here!", 4, 1);
                        if (isOtpEnable) sendOtp();
                        //clear email and username
                        edtEmail.setText("");
                        edtUsername.setText("");

                    } else if (response.getResponseCode() == 0) {
                        user = dbManager.getUserByPrimaryMobile(response.getData().getPrimaryPhone());
                        SharedPreferencesManager.writeString(context, "last_used_mobile", mobileNo);
                        SharedPreferencesManager.writeLong(context, "prefs_last_used_id", user.getId());
                        setUserDataInFields();
                    } else {
                        Toolbox.showMessageBar(context, null, response.getResponseMsg(), 4, 1);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toolbox.hideProgressBar(context);
                    String msg = GsonRequest.getVolleyErrorMessage(error);
                    Toolbox.showMessageBar(context, null, msg, 4, 1);
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or queuing the request is reported as missing
            // internet.
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(context, null, "It seems you have turned off your internet", 4, 1);
        }


    }

    /**
     * Requests a code for mobileNo; on code 0 it builds a non-cancelable dialog with Resend, Ok
     * and Cancel, otherwise it reports that the code was not sent and clears the phone field.
     */
    private void sendOtp() {

        Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
        try {
            requestService.generateOtp(mobileNo, new Response.Listener<OtpResponse>() {
                @Override
                public void onResponse(OtpResponse generateOtpResponse) {
                    Toolbox.LOG(TAG, TAG);
                    Toolbox.hideProgressBar(context);
                    if (generateOtpResponse.getResponseCode() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                        View otpView = LayoutInflater.from(context).inflate(R.layout.layout_otp, null);
                        TextInputLayout textInputLayout = ButterKnife.findById(otpView, R.id.float_edt_otp);
                        textInputLayout.setVisibility(View.VISIBLE);
                        final EditText editTextOtp = (EditText) otpView.findViewById(R.id.edt_otp);

                        builder.setTitle("Enter OTP");
                        builder.setView(otpView);
                        builder.setCancelable(false);
                        // The empty handlers here only make the buttons appear; their real
                        // handlers are set after show() so that clicking does not close the dialog
                        // by default.
                        builder.setNeutralButton("Resend", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        dialog = builder.create();
                        // getButton returns the buttons only once the dialog is shown, so the
                        // listeners below must be attached after this call; as plain View
                        // listeners they leave the dialog open unless they dismiss it.
                        dialog.show();

                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String otp = editTextOtp.getText().toString();
                                // An empty entry keeps the dialog open with a message; a non-empty
                                // one goes to verifyOtp, which dismisses the dialog when the
                                // server answers.
                                if (!otp.isEmpty()) {
                                    verifyOtp(otp, mobileNo);
                                } else {
                                    Toolbox.hideProgressBar(context);
                                    Toolbox.showMessageBar(context, null, "Enter Valid OTP", 4, 1);
                                }

                            }
                        });
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the number also makes the watcher empty name and email,
                                // since an empty phone field clears both.
                                edtPhoneNo.setText("");
                                dialog.dismiss();
                                otpDialogIsShowing = false;
                            }
                        });

                        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {

                                    Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
                                    // Resend asks for a new code for the same number; on code 0
                                    // the dialog stays open, while a non-zero code, a network
                                    // error or a thrown exception closes it.
                                    requestService.generateOtp(mobileNo, new Response.Listener<OtpResponse>() {
                                        @Override
                                        public void onResponse(OtpResponse response) {
                                            Toolbox.hideProgressBar(context);
                                            if (response.getResponseCode() != 0) {
                                                Toolbox.showMessageBar(context, null, getResources().getString(R.string.otp_not_send), 4, 1);
                                                dialog.dismiss();
                                                otpDialogIsShowing = false;
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Toolbox.hideProgressBar(context);
                                            dialog.dismiss();
                                            otpDialogIsShowing = false;
                                            String msg = GsonRequest.getVolleyErrorMessage(error);
                                            edtPhoneNo.setText("");
                                            Toolbox.showMessageBar(context, null, msg, 4, 1);
                                        }
                                    });
                                } catch (Exception e) {
                                    Toolbox.hideProgressBar(context);
                                    edtPhoneNo.setText("");
                                    dialog.dismiss();
                                    otpDialogIsShowing = false;
                                    Toolbox.showMessageBar(context, null, "It seems you have turned off your internet", 4, 1);
                                }
                            }
                        });
                        // Set only after the dialog and its three listeners are in place, so
                        // verifyOtp and the watcher treat the dialog as open from here on.
                        otpDialogIsShowing = true;
                    } else {
                        // Clearing the phone field here also empties name and email through the
                        // watcher.
                        Toolbox.showMessageBar(context, null, getResources().getString(R.string.otp_not_send), 4, 1);
                        edtPhoneNo.setText("");
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toolbox.hideProgressBar(context);
                    String msg = GsonRequest.getVolleyErrorMessage(error);
                    Toolbox.showMessageBar(context, null, msg, 4, 1);
                }
            });
        } catch (Exception e) {
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(context, null, "It seems you have turned off your internet", 4, 1);
        }
    }

    /**
     * Checks a code against the server for the given number, called from the dialog's Ok button
     * and from the SMS receiver. Any server reply closes the dialog; code 0 shows a verified
     * message, while a non-zero code or a network error clears the phone field, the network error
     * leaving the dialog open.
     */
    private void verifyOtp(String otp, String mobileNo) {
        try {
            // A code arriving while no dialog is open, for example from an SMS, is dropped without
            // a request.
            if (otpDialogIsShowing) {
                Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
                requestService.checkOtp(mobileNo, otp, new Response.Listener<OtpResponse>() {
                    @Override
                    public void onResponse(OtpResponse checkOtpResponse) {
                        dialog.dismiss();
                        otpDialogIsShowing = false;
                        Toolbox.hideProgressBar(context);
                        if (checkOtpResponse.getResponseCode() == 0) {
                            Toolbox.showMessageBar(context, null, getResources().getString(R.string.otp_verified), 4, 1);
                        } else {
                            Toolbox.showMessageBar(context, null, getResources().getString(R.string.otp_not_verified), 4, 1);
                            edtPhoneNo.setText("");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toolbox.hideProgressBar(context);
                        String msg = GsonRequest.getVolleyErrorMessage(error);
                        Toolbox.showMessageBar(context, null, msg, 4, 1);
                        edtPhoneNo.setText("");
                    }
                });
            }
        } catch (Exception e) {
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(context, null, "It seems you have turned off your internet", 4, 1);
            edtPhoneNo.setText("");
        }
    }

    /**
     * Runs on every edit of the phone field and is the only place that starts a server lookup.
     */
    private TextWatcher phoneNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Full match of ten digits starting with 7, 8 or 9: 9876500000 passes, 6876500000
            // fails, and nine typed digits such as 987650000 fall through every branch with no
            // error yet.
            if (s.toString().matches("^[789]\\d{9}")) {
                tilPhone.setError(null);
                mobileNo = edtPhoneNo.getText().toString();
                user = dbManager.getUserByPrimaryMobile(mobileNo);
                if (user != null) {
                    setUserDataInFields();
                } else if (!otpDialogIsShowing) {
                    findUser();
                }
            } else if (s.toString().length() > 9) {
                tilPhone.setError("Please enter valid no (eg: 9876500000)");
            } else if (s.toString().isEmpty()) {
                edtEmail.setText("");
                edtUsername.setText("");
            }
        }
    };

    /**
     * Copies email and name from user into the form, leaving the phone field as it is.
     */
    private void setUserDataInFields() {
        edtEmail.setText(user.getPrimaryEmail());
        edtUsername.setText(user.getName());
    }

    /**
     * Validates phone, then name, then email, stopping at the first failure with an error on its
     * layout; errors from an earlier attempt are cleared first.
     */
    public void onProceed() {

        tilPhone.setError("");
        tilUsername.setError("");
        tilEmail.setError("");

        if (edtPhoneNo.getText().toString() != null && !edtPhoneNo.getText().toString().isEmpty() &&
                edtPhoneNo.getText().toString().matches("^[789]\\d{9}")) {
            if (edtUsername.getText().toString() != null && !edtUsername.getText().toString().isEmpty()) {
                if (edtEmail.getText().toString() != null && !edtEmail.getText().toString().isEmpty() && validateEmail(edtEmail.getText().toString())) {

                    // A new User is made when no stored or looked-up user exists; otherwise the
                    // loaded one is overwritten with the form values.
                    if (user == null) {
                        user = new User();
                    }
                    user.setName(edtUsername.getText().toString());
                    user.setPrimaryPhone(edtPhoneNo.getText().toString());
                    user.setPrimaryEmail(edtEmail.getText().toString());
                    cart.setUser(user);
                    //insert user in user table
                    try {
                        // Deleting any row with this phone before inserting keeps one stored user
                        // per number; an SQLException is only printed and the flow still goes on.
                        dbManager.deleteDuplicateUser(user.getPrimaryPhone());
                        dbManager.insertUser(user);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // Detached so text changes while leaving the screen start no lookups; onResume
                    // attaches it again if the fragment comes back.
                    edtPhoneNo.removeTextChangedListener(phoneNumberWatcher);
                    // Saved so initializeFields restores this number and its user the next time
                    // the fragment resumes.
                    SharedPreferencesManager.writeString(context, "last_used_mobile", mobileNo);

                    // In the ordering flow the outlet id and name are handed on to the address
                    // screen.
                    if (!isFromNavDrawer) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("outlet_id", outletId);
                        bundle.putString("outlet_name", outletName);

                        Intent intent = new Intent(getActivity(), AddressActivity.class);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        Toolbox.showMessageBar(context, null, "Your details updated successfully", 4, 1);

                        Toolbox.showProgressBar(context, "Updating...");

                        // The activity closes 1500 ms later, leaving the confirmation and progress
                        // bar visible in the meantime.
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        getActivity().finish();

                                    }
                                }, 1500);
                    }

                } else {
                    tilEmail.setError("Please enter valid email address (eg: asha@mail.example)");
                }
            } else {
                tilUsername.setError("Please enter name (eg: Asha)");
            }
        } else {
            tilPhone.setError("Please enter valid no (eg: 9876500000)");
        }
    }

    private boolean validateEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onClick(View v) {
        onProceed();
    }

    /**
     * Returns true when no request is needed, below Android M where permissions are granted at
     * install or when RECEIVE_SMS is already granted; otherwise it starts a request, through an
     * explanation dialog or directly, and returns false.
     */
    public boolean checkAndGetPermissionForApi23AndGreater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appPermission = new AppPermission(getActivity());

            if (!appPermission.checkPermission(Manifest.permission.RECEIVE_SMS)) {
                if (appPermission.showAgainPermissionRequest(Manifest.permission.RECEIVE_SMS))
                    appPermission.showRequestDailog(Manifest.permission.RECEIVE_SMS, R.style.AppTheme_Dailog, AppPermission.REQUEST_PERMISSION_RECIEVE_SMS);
                else
                    appPermission.requestPermision(new String[]{Manifest.permission.RECEIVE_SMS}, AppPermission.REQUEST_PERMISSION_RECIEVE_SMS);
            } else
                return true;
        } else
            return true;
        return false;
    }

    /**
     * Handles the RECEIVE_SMS request made in checkAndGetPermissionForApi23AndGreater, using the
     * appPermission created there; a denial shows an explanatory dialog and other request codes
     * are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case AppPermission.REQUEST_PERMISSION_RECIEVE_SMS: {

                if (!appPermission.isPermissionGranted(grantResults)) {
                    appPermission.showDailogWhenPermissionNotGranted(permissions, R.style.AppTheme_Dailog, false, null);
                }
                break;
            }
        }
    }

    /**
     * Reads incoming SMS PDUs and passes a code from the first message whose sender contains
     * KLPASI to verifyOtp.
     */
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {

            //---get the SMS message passed in---
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;
            String msg_from;
            String pin;

            if (bundle != null) {
                //---retrieve the SMS message recived---
                Object[] pdus = (Object[]) bundle.get("pdus");
                // A broadcast without a pdus entry carries no messages, so nothing is done.
                if (pdus == null) {
                    return;
                }
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    msg_from = msgs[i].getOriginatingAddress();
                    // Only the first matching message is examined; the loop breaks after it
                    // whether or not a code was found.
                    if (msg_from != null && msg_from.contains("KLPASI")) {
                        String msgBody = msgs[i].getMessageBody();
                        // The code is the text between the first and second occurrence of "is":
                        // for "Your code is 4821" the parts are "Your code " and " 4821", giving
                        // 4821.
                        String[] parts = msgBody != null ? msgBody.split("is") : new String[0];
                        if (parts.length > 1) {
                            pin = parts[1].trim();
                            // Sent with the current mobileNo, the number the dialog was opened
                            // for, and only acted on while that dialog is open.
                            verifyOtp(pin, mobileNo);
                        }
                        break;

                    }

                }

            }
        }

    };

}
