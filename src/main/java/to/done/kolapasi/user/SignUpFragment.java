/*
 * Runs a sign-up screen that collects phone, username, email and a password typed twice, and
 * offers one-time-password checking of the phone number. Typing exactly ten digits into the phone
 * field calls verifyUser, which asks the server for an OTP and opens a dialog. The code can be
 * typed into that dialog or read from an incoming SMS by smsReceiver, and both paths end in
 * checkOtp, which dismisses the shared dialog field on success. Pressing register runs
 * validatRegister and, if every field passes, sends the user to the server, stores the returned
 * details in shared preferences and opens LoginActivity.
 */
package to.done.kolapasi.user;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.LoginActivity;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.user.User;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.response.OtpResponse;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.UserWrapper;
import to.done.lib.ui.FontEditText;
import to.done.lib.utils.AppPermission;
import to.done.lib.utils.Toolbox;

public class SignUpFragment extends Fragment {

    private static final String TAG = SignUpFragment.class.getSimpleName();

    /**
     * Set to the host activity in onAttach; every Toolbox call and dialog here uses it, so these
     * methods only work after the fragment is attached.
     */
    private Context context;
    private Bundle bundle;
    private RequestService requestService;

    private Resources stringResource;

    /**
     * System broadcast action for a received SMS, used as the receiver's intent filter in
     * onCreateView.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    private DBManager dbManager;

    private AppPermission appPermission;

    private SharedPreferences sharedPreferences;

    @Bind(R.id.edt_phone_no)
    EditText edtPhoneNo;
    @Bind(R.id.til_phone_no)
    TextInputLayout tilPhoneNo;
    @Bind(R.id.edt_reg_user)
    EditText edtRegUser;
    @Bind(R.id.til_reg_username)
    TextInputLayout tilRegUsername;
    @Bind(R.id.edt_email)
    EditText edtEmail;
    @Bind(R.id.til_email)
    TextInputLayout tilEmail;
    @Bind(R.id.edt_pass_one)
    EditText edtPassOne;
    @Bind(R.id.til_password_one)
    TextInputLayout tilPasswordOne;
    @Bind(R.id.edt_pass_two)
    EditText edtPassTwo;
    @Bind(R.id.til_password_two)
    TextInputLayout tilPasswordTwo;

    /**
     * Sends an OTP request each time the phone text becomes exactly ten digits, for example when
     * the tenth digit is typed. Adding an eleventh digit does nothing, but deleting one and
     * retyping it requests a new OTP.
     */
    private TextWatcher phoneNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // String.matches needs the whole text to match, and \d covers only ASCII digits here,
            // so spaces, a leading + or a country code make it fail.
            if (editable.toString().matches("\\d{10}")) {
                verifyUser(editable.toString());
            }
        }
    };

    // Reads the OTP from an incoming SMS sent by the app's sender id and verifies it
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle myBundle = intent.getExtras();
            SmsMessage[] messages = null;

            if (myBundle != null) {
                // The "pdus" extra carries the raw message parts; if it is not an Object[], the
                // broadcast is ignored.
                Object pdus = myBundle.get("pdus");
                if (!(pdus instanceof Object[])) {
                    return;
                }
                Object[] pdu = (Object[]) pdus;
                messages = new SmsMessage[pdu.length];
                // Each PDU is parsed on its own; entries that are not byte[] or that fail to parse
                // leave a null slot and are skipped.
                for (int i = 0; i < messages.length; i++) {
                    if (!(pdu[i] instanceof byte[])) {
                        continue;
                    }
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdu[i]);
                    if (messages[i] == null) {
                        continue;
                    }

                    String address = messages[i].getOriginatingAddress();
                    // Only a sender address containing KLPASI is used, and the first such message
                    // ends the loop through the break below, even if its body yields no code.
                    if (address != null && address.contains("KLPASI")) {
                        String response = messages[i].getMessageBody();
                        // The body is split at every "is" and the trimmed text after the first one
                        // is taken as the code. For example, "Your OTP is 1234" gives ["Your OTP
                        // ", " 1234"] and so "1234".
                        String[] parts = response == null ? new String[0] : response.split("is");
                        if (parts.length > 1) {
                            String otp = parts[1].trim();
                            // The code is checked against whatever the phone field holds now, not
                            // against the number passed to verifyUser.
                            checkOtp(otp, edtPhoneNo.getText().toString());
                        }
                        break;
                    }
                }
            }

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // Both services come from the application object, so the application class must be DoneApp
        // or these casts throw ClassCastException.
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because BROADCAST_SMS is given as the required permission, only senders holding it can
        // reach this receiver; onDestroy unregisters it.
        getActivity().registerReceiver(smsReceiver, new IntentFilter(ACTION), Manifest.permission.BROADCAST_SMS, null);
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // Binding must come before the watcher is added, since edtPhoneNo stays null until
        // ButterKnife binds it.
        ButterKnife.bind(this, view);
        stringResource = context.getResources();
        edtPhoneNo.addTextChangedListener(phoneNumberWatcher);
        // Kept so the same arguments can be passed on to LoginActivity after a successful
        // registration.
        bundle = getArguments();

        // The result is ignored. The view is returned whether or not RECEIVE_SMS is granted, so
        // reading the OTP automatically depends on the user's answer.
        checkAndGetPermissionForApi23AndGreater();
        return view;
    }

    /**
     * Runs only when validation passes, then builds a User from the form fields and sends it. A
     * response code of 0 counts as success, and any other code shows the server's message.
     */
    @OnClick(R.id.tv_register)
    public void registration() {

        if (validatRegister()) {
            User user = new User();
            user.setName(edtRegUser.getText().toString());
            user.setPassword(edtPassOne.getText().toString());
            user.setPrimaryEmail(edtEmail.getText().toString());
            user.setPrimaryPhone(edtPhoneNo.getText().toString());

            try {
                // The progress bar is shown before the request; the success, error and
                // NoInternetException paths each hide it again.
                Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
                requestService.register(user, new Response.Listener<UserWrapper>() {
                    @Override
                    public void onResponse(UserWrapper userWrapper) {
                        Toolbox.hideProgressBar(context);
                        if (userWrapper.getResponseCode() == 0) {
                            Toolbox.showMessageBar(context, null, stringResource.getString(R.string.register_success), 4, 1);

                            // These values come from the user the server returned, not from the
                            // form. The phone is joined to "" so it is written as a string
                            // whatever type getPrimaryPhone returns.
                            SharedPreferencesManager.writeString(context, "prefs_user_name", userWrapper.getData().getName());
                            SharedPreferencesManager.writeString(context, "last_used_mobile", "" + userWrapper.getData().getPrimaryPhone());
                            SharedPreferencesManager.writeString(context, "prefs_user_email", userWrapper.getData().getPrimaryEmail());
                            // Nothing more to do once the user has left the screen.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), LoginActivity.class);

                            // Both branches start LoginActivity; the only difference is whether
                            // the fragment's arguments go along as extras.
                            if (null != bundle) {
                                // We already had a bundle, re-use it
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                startActivity(intent);
                            }
                            // Finishing the host activity means back navigation from the login
                            // screen does not return to sign-up.
                            getActivity().finish();
                        } else {
                            Toolbox.showMessageBar(context, null, userWrapper.getResponseMsg(), 4, 1);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toolbox.hideProgressBar(context);
                        Toolbox.showMessageBar(context, null, GsonRequest.getVolleyErrorMessage(volleyError), 4, 1);
                    }
                });
            } catch (NoInternetException e) {
                e.printStackTrace();
                Toolbox.hideProgressBar(context);
            }
        }
    }

    /**
     * Checks every field without returning early, so all errors show at once, and resets a field's
     * error to an empty string when it passes. Returns true only if no field failed.
     */
    public boolean validatRegister() {
        boolean result = true;
        if (edtPhoneNo.getText().toString().isEmpty()) {
            tilPhoneNo.setError("Please Enter Phone No.");
            result = false;
        } else if (!edtPhoneNo.getText().toString().matches("\\d{10}")) {
            tilPhoneNo.setError("Please Enter Valid Phone No.");
            result = false;
        } else
            tilPhoneNo.setError("");

        if (edtRegUser.getText().toString().isEmpty()) {
            tilRegUsername.setError("Please Enter Username");
            result = false;
        } else
            tilRegUsername.setError("");

        if (edtEmail.getText().toString().isEmpty()) {
            tilEmail.setError("Please Enter Email Id.");
            result = false;
        } else if (!edtEmail.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            tilEmail.setError("Please Enter Valid Email Id.");
            result = false;
        } else
            tilEmail.setError("");

        // The password must be 6 to 15 characters long: 5 characters give the minimum error and 16
        // give the maximum error.
        if (edtPassOne.getText().toString().length() < 6) {
            tilPasswordOne.setError("Minimum password lenght is 6 characters.");
            result = false;
        } else if (edtPassOne.getText().toString().length() > 15) {
            tilPasswordOne.setError("Maximum password lenght is 15 characters.");
            result = false;
        } else if (edtPassOne.getText().toString().isEmpty()) {
            tilPasswordOne.setError("Please Enter Password");
            result = false;
        } else
            tilPasswordOne.setError("");

        if (edtPassTwo.getText().toString().isEmpty()) {
            tilPasswordTwo.setError("Please Enter Password");
            result = false;
        } else if (!edtPassTwo.getText().toString().equals(edtPassOne.getText().toString())) {
            tilPasswordTwo.setError("Password Mismatch");
            result = false;
        } else
            tilPasswordTwo.setError("");

        return result;
    }

    /**
     * The OTP dialog now on screen. verifyUser replaces it on each successful request, and
     * checkOtp dismisses it on success, so checkOtp expects verifyUser to have created it first.
     */
    private AlertDialog dialog;

    /**
     * Requests an OTP for the number. On response code 0 it shows a non-cancelable dialog with a
     * text field and Resend, Ok and Cancel buttons; any other code, a network error or no
     * connection shows a message and no dialog.
     */
    private void verifyUser(final String mobileNo) {
        try {
            Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
            requestService.generateOtp(mobileNo, new Response.Listener<OtpResponse>() {
                @Override
                public void onResponse(final OtpResponse otpResponse) {
                    if (otpResponse.getResponseCode() == 0) {
                        Toolbox.hideProgressBar(context);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                        builder.setTitle("One time password");

                        final FontEditText fontEditText = new FontEditText(context);
                        fontEditText.setHint("Enter OTP");
                        fontEditText.setFocusable(true);

                        fontEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        builder.setView(fontEditText);
                        // With cancelable off, back press and outside taps do not close the
                        // dialog; only Cancel or a verified code does.
                        builder.setCancelable(false);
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
                                // Clearing the field lets the ten-digit watcher fire again once
                                // the number is retyped.
                                edtPhoneNo.setText("");
                                dialog.dismiss();
                            }
                        });
                        dialog = builder.create();
                        dialog.show();
                        // Listeners are set after show() so the buttons don't close the dialog
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The progress bar is shown before the empty check, so the empty
                                // branch has to hide it; checkOtp hides it on every outcome.
                                Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
                                String otp = fontEditText.getText().toString();
                                // Only an empty entry is rejected here; any other text goes to the
                                // server unchanged.
                                if (!otp.isEmpty()) {
                                    checkOtp(otp, mobileNo);
                                } else {
                                    Toolbox.hideProgressBar(context);
                                    Toolbox.showMessageBar(context, null, "Enter Valid OTP", 4, 1);

                                }
                            }
                        });

                        // Resend asks for a new OTP for the same number and keeps the dialog open.
                        // A nonzero code shows a retry message, while a network error only hides
                        // the progress bar.
                        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
                                    requestService.generateOtp(mobileNo, new Response.Listener<OtpResponse>() {
                                        @Override
                                        public void onResponse(OtpResponse otpResponse) {
                                            if (otpResponse.getResponseCode() == 0) {
                                                Toolbox.hideProgressBar(context);
                                            } else {
                                                Toolbox.hideProgressBar(context);
                                                Toolbox.showMessageBar(context, null, "Please try again", 4, 1);
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            Toolbox.hideProgressBar(context);

                                        }
                                    });
                                } catch (Exception e) {
                                    Toolbox.hideProgressBar(context);
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        Toolbox.hideProgressBar(context);
                        Toolbox.showMessageBar(context, null, "Please try again", 4, 1);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                    Toolbox.showMessageBar(context, null, errorMsg, 4, 1);
                    Toolbox.hideProgressBar(context);
                }
            });
        } catch (NoInternetException e) {
            e.printStackTrace();
            Toolbox.showMessageBar(context, null, "It seems you have turned off your internet", 4, 1);
            Toolbox.hideProgressBar(context);
        }
    }

    /**
     * Sends the number and code to the server. Response code 0 dismisses the dialog and reports
     * success; any other code reports an invalid OTP. It hides the progress bar on every path but
     * never shows it, so the caller shows it first, as the Ok button does.
     */
    private void checkOtp(String otp, final String mobileNo) {
        try {
            requestService.checkOtp(mobileNo, otp, new Response.Listener<OtpResponse>() {
                @Override
                public void onResponse(OtpResponse checkOtpResponse) {
                    if (checkOtpResponse.getResponseCode() == 0) {
                        Toolbox.hideProgressBar(context);

                        dialog.dismiss();
                        Toolbox.showMessageBar(context, null, "OTP verified successfully!", 4, 1);
                    } else {
                        Toolbox.hideProgressBar(context);

                        Toolbox.showMessageBar(context, null, "Invalid OTP Entered", 4, 1);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toolbox.hideProgressBar(context);
                    Toolbox.showMessageBar(context, null, GsonRequest.getVolleyErrorMessage(volleyError), 4, 1);
                }
            });
        } catch (NoInternetException e) {
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(context, null, "It seems you have turned off your internet", 4, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, and uses getActivity because the receiver
        // was registered on the host activity.
        getActivity().unregisterReceiver(smsReceiver);
    }

    /**
     * Returns true when no request is needed, which is below API 23 or when RECEIVE_SMS is already
     * granted. Otherwise it shows the rationale dialog or asks directly, then returns false.
     * Request code 3 must match the case in onRequestPermissionsResult.
     */
    public boolean checkAndGetPermissionForApi23AndGreater() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appPermission = new AppPermission(getActivity());
            if (!appPermission.checkPermission(Manifest.permission.RECEIVE_SMS)) {
                if (appPermission.showAgainPermissionRequest(Manifest.permission.RECEIVE_SMS)) {
                    appPermission.showRequestDailog(Manifest.permission.RECEIVE_SMS, R.style.AppTheme_Dailog, AppPermission.REQUEST_PERMISSION_RECIEVE_SMS);
                } else {
                    appPermission.requestPermision(new String[]{Manifest.permission.RECEIVE_SMS}, AppPermission.REQUEST_PERMISSION_RECIEVE_SMS);
                }
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Only request code 3 is handled; a denial shows a dialog. appPermission is set only on API 23
     * and above, which is the only case where this request is made.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case AppPermission.REQUEST_PERMISSION_RECIEVE_SMS: {
                if (!appPermission.isPermissionGranted(grantResults)) {
                    appPermission.showDailogWhenPermissionNotGranted(permissions, R.style.AppTheme_Dailog, false, null);
                }
            }
        }
    }
}
