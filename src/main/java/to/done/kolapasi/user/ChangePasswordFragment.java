/*
 * Lets a signed-in user change their password. A click on the button checks the three fields
 * locally, then sends the old and new password with the stored email to the server. On success the
 * fields are cleared, the stored name and mobile number are reset, all saved addresses are
 * deleted, and after a short pause the login screen opens and the current activity closes. On
 * failure the user stays on the form and sees the server's message. onAttach must run before any
 * click, since it supplies the services and preferences the request uses.
 */
package to.done.kolapasi.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import to.done.kolapasi.activities.LoginActivity;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.user.User;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.UserWrapper;
import to.done.lib.utils.Toolbox;

public class ChangePasswordFragment extends Fragment {

    private static final String TAG = ChangePasswordFragment.class.getSimpleName();
    @Bind(R.id.edt_pass_current)
    EditText edtPassCurrent;
    @Bind(R.id.til_pass_current)
    TextInputLayout tilPassCurrent;
    @Bind(R.id.edt_pass_one)
    EditText edtPassOne;
    @Bind(R.id.til_pass_one)
    TextInputLayout tilPassOne;
    @Bind(R.id.edt_pass_two)
    EditText edtPassTwo;
    @Bind(R.id.til_pass_two)
    TextInputLayout tilPassTwo;
    /**
     * Taken from the activity in onCreateView and read in the response callback to build the
     * success text.
     */
    private Resources stringResource;
    private Context context;
    private DBManager dbManager;
    private SharedPreferences sharedPreferences;
    private RequestService requestService;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        dbManager = ((DoneApp) (activity.getApplicationContext())).getDbManager();
        requestService = ((DoneApp) (activity.getApplicationContext())).getRequestService();
        sharedPreferences = SharedPreferencesManager.getSharedPreferences(context.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);
        stringResource = context.getResources();
        return view;
    }

    @OnClick(R.id.tv_change_password)
    public void changePassword() {
        // When validation fails, the only effect is the field errors; no request is made with an
        // incomplete form.
        if (validateChangePassword()) {
            User user = new User();
            user.setOldPassword(edtPassCurrent.getText().toString());
            user.setPassword(edtPassOne.getText().toString());
            // The account is identified by the email stored in preferences; if none was stored,
            // the user is sent with a null email.
            user.setPrimaryEmail(sharedPreferences.getString("prefs_user_email", null));
            try {
                Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
                requestService.changePassword(user, new Response.Listener<UserWrapper>() {
                    @Override
                    public void onResponse(UserWrapper userWrapper) {
                        Toolbox.hideProgressBar(context);
                        // Only code 0 counts as success; any other code leaves the fields as typed
                        // and shows the message the server sent.
                        if (userWrapper.getResponseCode() == 0) {
                            Toolbox.showMessageBar(context, null, stringResource.getString(R.string.change_password_success), 4, 1);
                            edtPassCurrent.setText("");
                            edtPassOne.setText("");
                            edtPassTwo.setText("");
                            // Resets the stored name and last used mobile number and deletes all
                            // saved addresses before the screen is left.
                            SharedPreferencesManager.writeString(context, "prefs_user_name", null);
                            SharedPreferencesManager.writeString(context, "last_used_mobile", null);
                            dbManager.deleteAllAddress();
                            // The 2 second delay leaves the success message on screen before the
                            // activity closes; the runnable does nothing if the fragment has been
                            // detached by then.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }, 2000);
                        } else {
                            Toolbox.showMessageBar(context, null, userWrapper.getResponseMsg(), 4, 1);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toolbox.hideProgressBar(context);
                        // Network errors hide the progress bar and show the Volley error text; the
                        // form keeps its contents for another try.
                        Toolbox.showMessageBar(context, null, GsonRequest.getVolleyErrorMessage(volleyError), 4, 1);
                    }
                });
            } catch (NoInternetException e) {
                // A reported lack of connection only closes the progress bar and logs the trace;
                // no message is shown.
                Toolbox.hideProgressBar(context);
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks all three fields without stopping at the first failure, so every field shows or
     * clears its own error in one pass; returns true only if none failed.
     */
    private boolean validateChangePassword() {
        boolean valid = true;

        if (edtPassCurrent.getText().toString().isEmpty()) {
            tilPassCurrent.setError("Please Enter Your Current Password");
            valid = false;
        } else {
            tilPassCurrent.setError("");
        }

        if (edtPassOne.getText().toString().isEmpty()) {
            tilPassOne.setError("Please Enter New Password");
            valid = false;
        } else if (edtPassOne.getText().toString().equals(edtPassCurrent.getText().toString())) {
            tilPassOne.setError("New Password Cannot Be Same As Current Password.");
            valid = false;
        } else if (edtPassOne.getText().toString().length() < 6) {
            tilPassOne.setError("Minimum password lenght is 6 characters.");
            valid = false;
        } else if (edtPassOne.getText().toString().length() > 15) {
            tilPassOne.setError("Maximum password lenght is 15 characters.");
            valid = false;
        } else {
            tilPassOne.setError("");
        }


        if (edtPassTwo.getText().toString().isEmpty()) {
            tilPassTwo.setError("Please Enter Password");
            valid = false;
        } else if (!edtPassTwo.getText().toString().equals(edtPassOne.getText().toString())) {
            tilPassTwo.setError("Password Mismatch");
            valid = false;
        } else {
            tilPassTwo.setError("");
        }

        return valid;
    }
}
