/*
 * Exercises forgot password and change password on Robolectric, reusing LoginTest's static helpers
 * for typing, clicking, leaving a screen and reading started screens. Both flows start from a real
 * screen: forgotPassword goes through the login screen, and changePassword seeds a logged-in user
 * and uses the home screen's drawer. Results are checked in the screens and message bar and in the
 * users stored by the ServerRule, read through server.data(). Tests that leave a screen
 * mid-request only pass if nothing throws while the later callbacks run.
 */
package to.done.kolapasi.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.ChangePasswordActivity;
import to.done.kolapasi.activities.ForgotPasswordActivity;
import to.done.kolapasi.activities.LoginActivity;
import to.done.kolapasi.activities.OutletActivity;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static to.done.kolapasi.user.LoginTest.click;
import static to.done.kolapasi.user.LoginTest.error;
import static to.done.kolapasi.user.LoginTest.leave;
import static to.done.kolapasi.user.LoginTest.started;
import static to.done.kolapasi.user.LoginTest.type;

/**
 * Forgot password, from the login screen. Change password, from the drawer of a logged-in user
 * (enable_login flipped on), which ends at the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlags.class)
public class PasswordTest {

    /**
     * Its data() holds the users array whose stored passwords the tests read before and after each
     * change.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    /**
     * Opens the login screen, taps its forgot-password link, and returns the
     * ForgotPasswordActivity that the tap started.
     */
    private ForgotPasswordActivity forgotPassword() {
        LoginActivity login = screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.tv_forgot_password);
        return screens.next(login);
    }

    @Test
    public void aForgottenPasswordIsMailedAndTheScreenCloses() {
        ForgotPasswordActivity forgot = forgotPassword();
        type(forgot, R.id.edt_email, "asha@mail.example");
        click(forgot, R.id.tv_get_password);
        // The success reply is shown as an AlertDialog, so the wait ends when one becomes the
        // latest dialog.
        Reply.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(forgot.getString(R.string.forgot_password_success_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog leads to the screen finishing; two seconds of looper time let any
        // delayed step run first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(forgot.isFinishing());
        // The first user's password is no longer asha1234, so the server issued a new one.
        assertFalse(server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString().equals("asha1234"));
    }

    @Test
    public void theEmailIsCheckedAndAnUnknownOneRefused() {
        ForgotPasswordActivity forgot = forgotPassword();
        MessageBar bar = new MessageBar(forgot);
        // An empty email gets the registered-email prompt; the malformed asha@mail then gets the
        // invalid-email error.
        click(forgot, R.id.tv_get_password);
        assertEquals("Please enter your registered email id.", error(forgot, R.id.til_email));
        type(forgot, R.id.edt_email, "asha@mail");
        click(forgot, R.id.tv_get_password);
        assertEquals("Please Enter Valid Email Id.", error(forgot, R.id.til_email));

        // A well-formed email that no user has passes local checks and is refused by the server.
        type(forgot, R.id.edt_email, "nobody@mail.example");
        click(forgot, R.id.tv_get_password);
        String refused = forgot.getString(R.string.forgot_password_error_msg);
        Reply.await(() -> bar.texts().contains(refused));
        // The refusal must be the most recent message, not just one of those shown.
        assertEquals(refused, bar.texts().get(bar.texts().size() - 1));
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void leavingTheForgottenPasswordScreenEarlyCrashesNothing() {
        ForgotPasswordActivity forgot = forgotPassword();
        type(forgot, R.id.edt_email, "asha@mail.example");
        click(forgot, R.id.tv_get_password);
        Reply.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        leave(forgot);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ForgotPasswordActivity again = forgotPassword();
        MessageBar bar = new MessageBar(again);
        type(again, R.id.edt_email, "asha@mail.example");
        // This time the screen is left before the reply arrives; the message bar, built on the
        // activity, still gets the success text.
        again.findViewById(R.id.tv_get_password).performClick();
        leave(again);
        Reply.await(() -> bar.texts().contains("Password has been sent to your registered Email Id."));
    }

    /**
     * Turns login on and seeds preferences as a logged-in user before the home screen opens, since
     * the change-password item is only visible when logged in.
     */
    private ChangePasswordActivity changePassword() {
        ShadowFlags.set(R.bool.enable_login, true);
        SharedPreferencesManager.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_login", true).putString("prefs_user_name", "Asha")
                .putString("prefs_user_email", "asha@mail.example").putString("last_used_mobile", "9876500000").apply();
        OutletActivity home = screens.open(new Intent(RuntimeEnvironment.getApplication(), OutletActivity.class));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_change_password, 0);
        return screens.next(home);
    }

    /**
     * Fills the current, new and confirm fields in that order.
     */
    private static void typePasswords(ChangePasswordActivity change, String current, String one, String two) {
        type(change, R.id.edt_pass_current, current);
        type(change, R.id.edt_pass_one, one);
        type(change, R.id.edt_pass_two, two);
    }

    @Test
    public void aChangedPasswordLeadsToTheLogin() {
        ChangePasswordActivity change = changePassword();
        MessageBar bar = new MessageBar(change);
        typePasswords(change, "asha1234", "asha5678", "asha5678");
        click(change, R.id.tv_change_password);
        Reply.await(() -> bar.texts().contains(change.getString(R.string.change_password_success)));

        // Within two seconds of the success message the login screen is started and the change
        // screen is finishing.
        assertEquals(LoginActivity.class.getName(), started(change, 2000));
        assertTrue(change.isFinishing());
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(change);
        // The stored mobile number is cleared once the password changes.
        assertNull(prefs.getString("last_used_mobile", null));
        // The server's record now holds the new password.
        assertEquals("asha5678", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void leavingWhileThePasswordChangesCrashesNothing() {
        ChangePasswordActivity change = changePassword();
        MessageBar bar = new MessageBar(change);
        typePasswords(change, "asha1234", "asha5678", "asha5678");
        // Clicked without idling and left at once, so the reply arrives after the fragment is
        // gone.
        change.findViewById(R.id.tv_change_password).performClick();
        leave(change);
        Reply.await(() -> bar.texts().contains(change.getString(R.string.change_password_success)));
        // The success message still shows, but no login screen is started within two seconds.
        assertNull(started(change, 2000));
    }

    @Test
    public void theNewPasswordIsCheckedAndAWrongCurrentOneRefused() {
        ChangePasswordActivity change = changePassword();
        MessageBar bar = new MessageBar(change);
        // An empty form marks both the current and the new password fields.
        click(change, R.id.tv_change_password);
        assertEquals("Please Enter Your Current Password", error(change, R.id.til_pass_current));
        assertEquals("Please Enter New Password", error(change, R.id.til_pass_one));

        // A new password equal to the current one is refused, and the confirm field asha does not
        // match asha1234, so both errors show together.
        typePasswords(change, "asha1234", "asha1234", "asha");
        click(change, R.id.tv_change_password);
        assertEquals("New Password Cannot Be Same As Current Password.", error(change, R.id.til_pass_one));
        assertEquals("Password Mismatch", error(change, R.id.til_pass_two));

        // asha has 4 characters, under the minimum of 6, so the length error replaces the
        // same-as-current one.
        type(change, R.id.edt_pass_one, "asha");
        click(change, R.id.tv_change_password);
        assertEquals("Minimum password lenght is 6 characters.", error(change, R.id.til_pass_one));

        // wrong1 meets every local rule, so the refusal comes from the server, and the screen
        // stays open.
        typePasswords(change, "wrong1", "asha5678", "asha5678");
        click(change, R.id.tv_change_password);
        Reply.await(() -> bar.texts().contains("Your current password is wrong"));
        assertFalse(change.isFinishing());
    }
}
