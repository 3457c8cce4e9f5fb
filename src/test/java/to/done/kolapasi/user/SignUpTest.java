/*
 * Exercises sign-up on Robolectric, starting from the sign-up entry in the home screen's start
 * dialog with enable_login turned on. Typing ten digits into the phone field makes the screen ask
 * the server for an OTP and show a dialog for it; the test reads the code through server.otp,
 * enters a wrong one first and then the right one. Registration then finishes the screen, starts
 * the login screen and stores the user in the preferences and in the server's users. The form test
 * checks each field's error in a single submission.
 */
package to.done.kolapasi.user;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.LoginActivity;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.SignUpActivity;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static to.done.kolapasi.user.LoginTest.click;
import static to.done.kolapasi.user.LoginTest.error;
import static to.done.kolapasi.user.LoginTest.leave;
import static to.done.kolapasi.user.LoginTest.started;
import static to.done.kolapasi.user.LoginTest.type;

/**
 * Sign up from the home screen's start dialog (enable_login flipped on): ten digits ask the
 * server for an OTP (its log stands in for the SMS), the code is checked, and registering opens
 * the login screen with the user stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlags.class)
public class SignUpTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    /**
     * Clicks the sign-up view in every shown dialog that has one, then returns the screen the home
     * screen started.
     */
    private SignUpActivity signUp() {
        ShadowFlags.set(R.bool.enable_login, true);
        OutletActivity home = screens.open(new Intent(RuntimeEnvironment.getApplication(), OutletActivity.class));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_sign_up) != null) {
                dialog.findViewById(R.id.tv_sign_up).performClick();
            }
        }
        return screens.next(home);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null; the loop
     * condition also stops at any view that is not a ViewGroup.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void enterOtp(AlertDialog dialog, String otp) {
        // The OTP dialog's field has no id to look up, so the first EditText in its window is used
        // before pressing the positive button.
        field(dialog.getWindow().getDecorView()).setText(otp);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aVerifiedPhoneRegistersAndOpensTheLogin() {
        SignUpActivity signUp = signUp();
        MessageBar bar = new MessageBar(signUp);
        // Kept so the wait below ends only when a different dialog, the OTP one, has become the
        // latest.
        Dialog startDialog = ShadowDialog.getLatestDialog();
        // No button is pressed: typing the tenth digit is enough to request the OTP.
        type(signUp, R.id.edt_phone_no, "9111111111");
        Reply.await(() -> ShadowDialog.getLatestDialog() != startDialog && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog otpDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The code the server recorded for this number.
        String otp = server.otp("9111111111");

        // Picks a code guaranteed to differ from the real one: 1111 if the real code is 0000,
        // otherwise 0000.
        enterOtp(otpDialog, otp.equals("0000") ? "1111" : "0000");
        Reply.await(() -> bar.texts().contains("Invalid OTP Entered"));
        enterOtp(otpDialog, otp);
        Reply.await(() -> bar.texts().contains("OTP verified successfully!"));
        // A verified code closes the OTP dialog.
        assertFalse(otpDialog.isShowing());

        type(signUp, R.id.edt_reg_user, "Ravi");
        type(signUp, R.id.edt_email, "ravi@mail.example");
        type(signUp, R.id.edt_pass_one, "ravi1234");
        type(signUp, R.id.edt_pass_two, "ravi1234");
        click(signUp, R.id.tv_register);
        Reply.await(signUp::isFinishing);

        assertEquals(LoginActivity.class.getName(), started(signUp, 0));
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(signUp);
        // Registration stores the verified number and the chosen name.
        assertEquals("9111111111", prefs.getString("last_used_mobile", null));
        assertEquals("Ravi", prefs.getString("prefs_user_name", null));
        // The new user is at index 1, after the user already stored at index 0.
        assertEquals("ravi1234", server.data().getAsJsonArray("users").get(1).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void leavingBeforeTheRegistrationAnswersCrashesNothing() {
        SignUpActivity signUp = signUp();
        Dialog startDialog = ShadowDialog.getLatestDialog();
        type(signUp, R.id.edt_phone_no, "9111111111");
        Reply.await(() -> ShadowDialog.getLatestDialog() != startDialog && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        type(signUp, R.id.edt_reg_user, "Ravi");
        type(signUp, R.id.edt_email, "ravi@mail.example");
        type(signUp, R.id.edt_pass_one, "ravi1234");
        type(signUp, R.id.edt_pass_two, "ravi1234");
        signUp.findViewById(R.id.tv_register).performClick();
        // Leaves right after the register click, before the server answers.
        leave(signUp);
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(signUp);
        // The registration still completes and stores the name, but no login screen is started.
        Reply.await(() -> "Ravi".equals(prefs.getString("prefs_user_name", null)));
        assertNull(started(signUp, 0));
    }

    @Test
    public void theFormIsCheckedFieldByField() {
        SignUpActivity signUp = signUp();
        // With every field empty, all five fields show an error at once; the first password field
        // reports the length rule since an empty value is under 6 characters.
        click(signUp, R.id.tv_register);
        assertEquals("Please Enter Phone No.", error(signUp, R.id.til_phone_no));
        assertEquals("Please Enter Username", error(signUp, R.id.til_reg_username));
        assertEquals("Please Enter Email Id.", error(signUp, R.id.til_email));
        assertEquals("Minimum password lenght is 6 characters.", error(signUp, R.id.til_password_one));
        assertEquals("Please Enter Password", error(signUp, R.id.til_password_two));

        // Five digits fail the phone check, ravi@mail fails the email check, and ravi1234ravi1234
        // has 16 characters, over the maximum of 15.
        type(signUp, R.id.edt_phone_no, "98765");
        type(signUp, R.id.edt_reg_user, "Ravi");
        type(signUp, R.id.edt_email, "ravi@mail");
        type(signUp, R.id.edt_pass_one, "ravi1234ravi1234");
        type(signUp, R.id.edt_pass_two, "ravi1234");
        click(signUp, R.id.tv_register);
        assertEquals("Please Enter Valid Phone No.", error(signUp, R.id.til_phone_no));
        // The user name Ravi is valid, so its layout shows no error.
        assertNull(error(signUp, R.id.til_reg_username));
        assertEquals("Please Enter Valid Email Id.", error(signUp, R.id.til_email));
        assertEquals("Maximum password lenght is 15 characters.", error(signUp, R.id.til_password_one));
        assertEquals("Password Mismatch", error(signUp, R.id.til_password_two));
        assertFalse(signUp.isFinishing());
        // A phone number under ten digits never makes the screen request an OTP.
        assertNull(server.otp("98765"));
    }
}
