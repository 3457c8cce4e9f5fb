/*
 * Tests the contact-details screen reached from checkout and from the drawer's account entry,
 * against the rule-managed test server. Typing a phone number starts a server lookup whose reply
 * fills the name and email or, for an unknown number with OTP on, opens a verification dialog;
 * tests wait for these replies with Reply.await. Proceeding checks phone, name and email in that
 * order and, when all pass, stores the user in Cart and the number as last used before opening the
 * address list. setUp resets the menu, cart, last-used number and local user row so each test
 * starts as a first visit.
 */
package to.done.kolapasi.personaldetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.AddressActivity;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.UserDetailsActivity;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.testsupport.Menu;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A guest's contact details at checkout (enable_login off, as shipped); "My account" from the
 * drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlags.class)
public class UserDetailsTest {

    /**
     * A number the server data knows, with a name and email to fill in.
     */
    private static final String ASHA = "9876500000";
    /**
     * A number the server data does not know, so it is treated as a new user.
     */
    private static final String NEW = "9000000002";

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    /**
     * The application's database, used to reset and read back the stored user.
     */
    private final DBManager db = ((DoneApp) RuntimeEnvironment.getApplication()).getDbManager();

    @Before
    public void setUp() throws Exception {
        Menu.load(1);
        Cart.getInstance().clearCart();
        // Without a last-used number the details screen starts empty instead of prefilled from an
        // earlier test.
        SharedPreferencesManager.writeString(RuntimeEnvironment.getApplication(), "last_used_mobile", null);
        db.deleteDuplicateUser(ASHA);
    }

    private UserDetailsActivity fromCheckout() {
        return screens.open(new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class)
                .putExtra("outlet_id", 1L).putExtra("outlet_name", "Pizza Corner Adyar"));
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    /**
     * Clicks proceed and runs queued main-thread work, so field errors and any started activity
     * are visible right away.
     */
    private static void proceed(Activity activity) {
        activity.findViewById(R.id.tv_proceed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aKnownPhoneFillsNameAndEmailFromTheServerAndGoesOnToTheAddresses() {
        UserDetailsActivity details = fromCheckout();
        field(details, R.id.edt_phone_no).setText(ASHA);
        // The name arrives from the server some time after typing, so the test polls until it is
        // filled.
        Reply.await(() -> field(details, R.id.edt_username).getText().toString().equals("Asha"));
        assertEquals("asha@mail.example", field(details, R.id.edt_email).getText().toString());

        proceed(details);
        AddressActivity address = screens.next(details);
        assertEquals(1L, address.getIntent().getLongExtra("outlet_id", 0));
        assertEquals("Asha", Cart.getInstance().getUser().getName());
        // Proceeding stores the number as last used, which later checkouts read.
        assertEquals(ASHA, SharedPreferencesManager.getSharedPreferences(details).getString("last_used_mobile", null));
    }

    @Test
    public void aNewPhoneIsVerifiedByOtpWhenTheFlagIsOn() {
        ShadowFlags.set(R.bool.enable_otp, true);
        UserDetailsActivity details = fromCheckout();
        MessageBar bar = new MessageBar(details);
        field(details, R.id.edt_phone_no).setText(NEW);
        // Waits both for the server to issue a code and for the dialog to appear; by then the
        // message bar has greeted the new user.
        Reply.await(() -> server.otp(NEW) != null && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(bar.texts().contains("You seem to be new here!"));

        AlertDialog otp = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with the code field empty is rejected with a message, and the dialog stays
        // usable.
        otp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Reply.await(() -> bar.texts().contains("Enter Valid OTP"));

        ((EditText) otp.findViewById(R.id.edt_otp)).setText("0000".equals(server.otp(NEW)) ? "1111" : "0000");
        // The typed code is picked to differ from the issued one whatever the server generated, so
        // the check always fails; a failed check clears the phone field.
        otp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Reply.await(() -> bar.texts().contains("The OTP could not be verified. Please try again."));
        assertEquals("", field(details, R.id.edt_phone_no).getText().toString());

        field(details, R.id.edt_phone_no).setText(NEW);
        // Typing the number again opens a new dialog; comparing against the old instance makes the
        // wait skip the stale one.
        Reply.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != otp);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.edt_otp)).setText(server.otp(NEW));
        // Submitting the issued code verifies it and dismisses the dialog.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Reply.await(() -> bar.texts().contains("OTP verified successfully!"));
        assertFalse(again.isShowing());
    }

    @Test
    public void thePhoneNameAndEmailAreCheckedInTurn() {
        UserDetailsActivity details = fromCheckout();
        // With every field empty the phone is checked first, so only the phone error shows.
        proceed(details);
        assertEquals("Please enter valid no (eg: 9876500000)", error(details, R.id.til_phone_no));
        // An eleven-digit number still carries the phone error.
        field(details, R.id.edt_phone_no).setText("12345678901");
        assertEquals("Please enter valid no (eg: 9876500000)", error(details, R.id.til_phone_no));

        field(details, R.id.edt_phone_no).setText(ASHA);
        Reply.await(() -> field(details, R.id.edt_username).getText().length() > 0);
        // Clearing the name the server filled in makes the name the first failing field.
        field(details, R.id.edt_username).setText("");
        proceed(details);
        assertEquals("Please enter name (eg: Asha)", error(details, R.id.til_username));

        field(details, R.id.edt_username).setText("Asha");
        // asha@mail has no domain suffix and fails the email check; while any field fails no
        // activity starts.
        field(details, R.id.edt_email).setText("asha@mail");
        proceed(details);
        assertEquals("Please enter valid email address (eg: asha@mail.example)", error(details, R.id.til_email));
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void myAccountFromTheDrawerUpdatesTheStoredDetails() {
        UserDetailsActivity first = fromCheckout();
        field(first, R.id.edt_phone_no).setText(ASHA);
        Reply.await(() -> field(first, R.id.edt_username).getText().length() > 0);
        // A first checkout stores the user locally, after which the drawer shows My account.
        proceed(first);

        OutletActivity outlets = screens.open(new Intent(RuntimeEnvironment.getApplication(), OutletActivity.class));
        NavigationView drawer = outlets.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.my_account).isVisible());
        // Fires the menu item as a tap would, opening the details screen in account mode.
        drawer.getMenu().performIdentifierAction(R.id.my_account, 0);
        UserDetailsActivity account = screens.next(outlets);
        MessageBar bar = new MessageBar(account);
        // Opened from the drawer, the same screen offers Update instead of going on to addresses.
        assertEquals("Update", ((TextView) account.findViewById(R.id.tv_proceed)).getText().toString());
        assertEquals("Asha", field(account, R.id.edt_username).getText().toString());

        field(account, R.id.edt_username).setText("Asha Raman");
        proceed(account);
        Reply.await(() -> bar.texts().contains("Your details updated successfully"));
        // The screen finishes on a delay after the success message; advancing the main looper by
        // 1500 ms lets that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(account.isFinishing());
        // The new name is written to the local user row for the same phone.
        assertEquals("Asha Raman", db.getUserByPrimaryMobile(ASHA).getName());
    }
}
