/*
 * Asks the server to send the user's password to an email address they enter. A click validates
 * the address locally, then sends it as the user name while a progress bar is open. Any response
 * shows a message bar. Code 0 then opens a non-cancelable dialog whose button closes the activity
 * two seconds later; any other code shows an error message instead. The services come from the
 * application object in onAttach.
 */
package to.done.kolapasi.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.user.User;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.UserWrapper;
import to.done.lib.utils.Toolbox;

public class ForgotPasswordFragment extends Fragment {

    @Bind(R.id.edt_email)
    EditText edtEmail;
    @Bind(R.id.til_email)
    TextInputLayout tilEmail;
    private Context context;
    private DBManager dbManager;
    private RequestService requestService;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        dbManager = ((DoneApp) (activity.getApplicationContext())).getDbManager();
        requestService = ((DoneApp) (activity.getApplicationContext())).getRequestService();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tv_get_password)
    public void forgotPassword() {
        if (validate()) {
            User user = new User();
            // The typed email is sent in the user-name field of the request body.
            user.setUsername(edtEmail.getText().toString());
            try {
                Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
                requestService.forgotPassword(user, new Response.Listener<UserWrapper>() {
                    @Override
                    public void onResponse(UserWrapper userWrapper) {
                        Toolbox.hideProgressBar(context);
                        Toolbox.showMessageBar(context, null, "Password has been sent to your registered Email Id.", 4, 1);
                        // Nothing more to show once the user has left the screen.
                        if (getActivity() == null) {
                            return;
                        }
                        // The dialog is built before the code is checked but only shown for code
                        // 0. It cannot be dismissed with back or an outside tap, so the user must
                        // press Ok.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                        builder.setCancelable(false);
                        builder.setMessage(getResources().getString(R.string.forgot_password_success_msg));
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // After dismissal the activity closes two seconds later, unless
                                // the fragment has been detached by then.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 2000);
                            }
                        });
                        if (userWrapper.getResponseCode() == 0) {
                            builder.create();
                            builder.show();
                        } else {
                            Toolbox.showMessageBar(context, null, getResources().getString(R.string.forgot_password_error_msg), 4, 1);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toolbox.hideProgressBar(context);
                        Toolbox.showMessageBar(context, null, GsonRequest.getVolleyErrorMessage(volleyError), 4, 1);
                    }
                });

            } catch (Exception e) {
                // The catch covers any exception thrown while starting the request, not only a
                // lost connection; it closes the progress bar and logs the trace without showing a
                // message.
                Toolbox.hideProgressBar(context);
                e.printStackTrace();
            }

        }
    }

    /**
     * Empty input gets its own message; otherwise the text must match the pattern below, and a
     * match clears the error.
     */
    private boolean validate() {
        boolean valid = true;
        if (edtEmail.getText().toString().isEmpty()) {
            tilEmail.setError("Please enter your registered email id.");
            valid = false;
        } else {
            if (!edtEmail.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                tilEmail.setError("Please Enter Valid Email Id.");
                valid = false;
            } else {
                tilEmail.setError("");
            }
        }
        return valid;
    }

}
