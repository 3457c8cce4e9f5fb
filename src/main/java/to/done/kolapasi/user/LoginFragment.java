/*
 * Shows a login form, checks the input locally, sends the credentials through the app's
 * RequestService, and on success stores the user's details in shared preferences and closes the
 * hosting activity. onAttach takes the context and services from the application object and resets
 * the "is_login" flag. onCreateView binds the views and reads an optional target activity class
 * name from the arguments. After login that activity is launched with the same arguments. Sign-up
 * opens its screen after a short delay and closes the host, while forgot-password opens its screen
 * directly.
 */
package to.done.kolapasi.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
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
import to.done.kolapasi.activities.ForgotPasswordActivity;
import to.done.kolapasi.activities.SignUpActivity;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.user.User;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.UserWrapper;
import to.done.lib.utils.Toolbox;

public class LoginFragment extends Fragment {

    private static final String TAG = LoginFragment.class.getSimpleName();

    @Bind(R.id.edt_username)
    EditText edtUsername;

    @Bind(R.id.til_username)
    TextInputLayout tilUsername;

    @Bind(R.id.edt_password)
    EditText edtPassword;

    @Bind(R.id.til_password)
    TextInputLayout tilPassword;

    private Resources stringResource;

    private DBManager dbManager = null;
    private RequestService requestService = null;

    private Context context = null;

    /**
     * Activity to open after a successful login, taken from the "class_name" argument; when it is
     * null, login just finishes the host activity.
     */
    private Class className = null;
    private Bundle bundle = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
        // The flag is reset on every attach, so it is true only after a successful login made
        // through this fragment.
        SharedPreferencesManager.writeBoolean(context, "is_login", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);

        stringResource = context.getResources();
        bundle = getArguments();
        // If "class_name" is missing, getString returns null and Class.forName(null) throws. The
        // catch then leaves className null, as it does for an unknown class name.
        if (bundle != null)
            try {
                className = Class.forName(bundle.getString("class_name"));
                Toolbox.LOG(TAG, className.getName());
            } catch (Exception e) {
                e.printStackTrace();
                className = null;
            }
        return view;
    }

    @OnClick(R.id.tv_login)
    public void login() {
        // Nothing is sent unless both fields pass validation.
        if (validateLogin()) {
            final User user = new User();
            user.setPassword(edtPassword.getText().toString());
            user.setPrimaryEmail(edtUsername.getText().toString());
            try {
                // The progress bar is hidden again on each exit path: success, server error, and
                // NoInternetException.
                Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
                requestService.login(user, new Response.Listener<UserWrapper>() {
                    @Override
                    public void onResponse(UserWrapper response) {
                        Toolbox.hideProgressBar(context);
                        // A response code of 0 is treated as success. Any other code shows the
                        // server's own message and leaves the user on this screen.
                        if (response.getResponseCode() == 0) {
                            SharedPreferencesManager.writeLong(context, "user_id", response.getData().getId());
                            SharedPreferencesManager.writeString(context, "prefs_user_name", response.getData().getName());
                            // Appending "" converts the phone value to a string before storing it.
                            SharedPreferencesManager.writeString(context, "last_used_mobile", response.getData().getPrimaryPhone() + "");
                            SharedPreferencesManager.writeString(context, "prefs_user_email", response.getData().getPrimaryEmail());
                            SharedPreferencesManager.writeBoolean(context, "is_login", true);
                            // Nothing more to do once the user has left the screen.
                            if (getActivity() == null) {
                                return;
                            }
                            if (className != null) {
                                Intent navigate = new Intent(getActivity(), className);
                                // The bundle is non-null here, because className is only assigned
                                // inside the bundle != null branch.
                                navigate.putExtras(bundle);
                                startActivity(navigate);
                            }
                            getActivity().finish();
                        } else {
                            Toolbox.showMessageBar(context, null, response.getResponseMsg(), 4, 1);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toolbox.hideProgressBar(context);
                        Toolbox.showMessageBar(context, null, GsonRequest.getVolleyErrorMessage(error), 4, 1);
                    }
                });
            } catch (NoInternetException e) {
                // The progress bar was already shown before login threw, so it must be hidden
                // here.
                Toolbox.hideProgressBar(context);
                e.printStackTrace();
            }
        }
    }


    /**
     * Both fields are always checked, so both errors can show at once. For example, an empty email
     * and an empty password set both error messages and return false.
     */
    private boolean validateLogin() {
        boolean valid = true;
        if (edtUsername.getText().toString().isEmpty()) {
            tilUsername.setError("Please Enter Registered Email Id");
            valid = false;
        } else if (!edtUsername.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            tilUsername.setError("Please Enter Valid Email Id.");
            valid = false;
        } else {
            // Setting an empty error clears a message left over from an earlier failed attempt.
            tilUsername.setError("");
        }
        if (edtPassword.getText().toString().isEmpty()) {
            tilPassword.setError("Please enter password");
            valid = false;
        } else {
            tilPassword.setError("");
        }
        return valid;
    }

    @OnClick(R.id.tv_sign_up)
    public void signUp() {
        Intent intent = new Intent(getActivity(), SignUpActivity.class);
        startActivityDelayed(intent);
    }

    /**
     * Starts the activity 500 ms later, then fades and finishes the host. The null check covers a
     * fragment detached during the delay, where getActivity() would return null.
     */
    private void startActivityDelayed(final Intent intent) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                if (getActivity() == null) {
                    return;
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                getActivity().finish();
            }
        }, 500);
    }

    /**
     * The host is not finished here, so going back returns to the login screen.
     */
    @OnClick(R.id.tv_forgot_password)
    public void forgotPassword() {
        Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
        startActivity(intent);
    }
}
