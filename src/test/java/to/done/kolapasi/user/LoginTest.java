/*
 * Drives the login flow on Robolectric: each test opens real screens through the Screens rule,
 * answers network calls through the ServerRule, and checks what the app wrote to its shared
 * preferences or database. The static helpers type, error, click, leave and started are
 * package-visible, and PasswordTest and SignUpTest import them for their own flows. setUp turns
 * enable_login on before any screen opens. Tests that wait on the server poll a condition with
 * Reply.await rather than idling for a fixed time.
 */
package to.done.kolapasi.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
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
import to.done.kolapasi.activities.LoginActivity;
import to.done.kolapasi.activities.OutletActivity;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.user.Address;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in (enable_login, off as shipped, is flipped on) from the address screen's login dialog and
 * come back to it; the form's checks and the server's refusal. Log out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlags.class)
public class LoginTest {

    /**
     * As a JUnit rule it is set up around every test; the login answers asserted below, such as
     * the user name Asha and id 1, come through it.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Opens activities and, through next, returns the activity that a given screen started, so one
     * flow can be followed across screens.
     */
    @Rule
    public final Screens screens = new Screens();

    /**
     * The preferences file the app writes its login state to, read by the assertions.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Set before any screen is created in the test, so every screen the test opens sees login
        // enabled.
        ShadowFlags.set(R.bool.enable_login, true);
        prefs = SharedPreferencesManager.getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the layout shows no error, which SignUpTest relies on to check that a
     * valid field is left unmarked.
     */
    static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    /**
     * Clicks a view of the screen and lets the main looper run, which also re-enables ButterKnife's
     * click debouncing.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs everything already posted to the main looper, so validation errors and click
        // handlers have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the screen's fragment away, as the user's leaving it (back or a rotation) does, before
     * the main looper has run what waits on it.
     */
    static void leave(FragmentActivity activity) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow removes the fragment at once, so callbacks still queued on the looper later
        // run against a screen whose fragment is gone; the container must hold a fragment for
        // findFragmentById to return one.
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.container)).commitNow();
    }

    /**
     * The screen that this one starts within the delay (the permission requests of the home screen,
     * which go through the same record, are passed over).
     */
    static String started(Activity from, long delayMillis) {
        // Advances the looper's clock by the delay, so work posted with a delay up to that long
        // runs; a delay of 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMillis));
        // Drains the activity's queue of started intents, skipping any without a component; the
        // first with a component wins, and null means none was started.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    private LoginActivity loginFromTheAddressScreen() {
        // The outlet extras travel to the login screen and back, which
        // aLoginReturnsToTheScreenThatAskedForIt checks via outlet_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)
                .putExtra("outlet_id", 1L).putExtra("outlet_name", "Pizza Corner Adyar");
        AddressActivity address = screens.open(intent);
        // The address screen shows a dialog on opening; its login entry is clicked directly, and
        // the address screen finishes to hand over to LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login).performClick();
        assertTrue(address.isFinishing());
        return screens.next(address);
    }

    @Test
    public void aLoginReturnsToTheScreenThatAskedForIt() {
        LoginActivity login = loginFromTheAddressScreen();
        type(login, R.id.edt_username, "asha@mail.example");
        type(login, R.id.edt_password, "asha1234");
        click(login, R.id.tv_login);
        // Finishing the login screen is the sign that the server's answer was handled.
        Reply.await(login::isFinishing);

        AddressActivity back = screens.next(login);
        // The screen opened after login is a fresh address screen carrying the same outlet_id of
        // 1.
        assertEquals(1L, back.getIntent().getLongExtra("outlet_id", 0));
        assertTrue(prefs.getBoolean("is_login", false));
        assertEquals("Asha", prefs.getString("prefs_user_name", null));
        assertEquals("9876500000", prefs.getString("last_used_mobile", null));
        assertEquals(1L, prefs.getLong("user_id", 0));
    }

    @Test
    public void theFormIsCheckedAndAWrongPasswordGetsTheServersMessage() {
        LoginActivity login = loginFromTheAddressScreen();
        MessageBar bar = new MessageBar(login);
        // An empty form shows an error on both fields at once, before any request is sent.
        click(login, R.id.tv_login);
        assertEquals("Please Enter Registered Email Id", error(login, R.id.til_username));
        assertEquals("Please enter password", error(login, R.id.til_password));

        // An address with no dot after the @ fails the email check; only the username error is
        // asserted for this attempt.
        type(login, R.id.edt_username, "asha@mail");
        type(login, R.id.edt_password, "wrong");
        click(login, R.id.tv_login);
        assertEquals("Please Enter Valid Email Id.", error(login, R.id.til_username));

        // A well-formed email with the wrong password passes local checks, so the refusal shown
        // comes from the server.
        type(login, R.id.edt_username, "asha@mail.example");
        click(login, R.id.tv_login);
        Reply.await(() -> bar.texts().contains("Wrong email id or password"));
        assertTrue(!login.isFinishing());
        // The default of true means the assertion passes only if is_login was stored as false; a
        // missing key would fail it.
        assertTrue(!prefs.getBoolean("is_login", true));
    }

    @Test
    public void leavingBeforeTheLoginAnswersOrTheSignUpOpensCrashesNothing() {
        LoginActivity login = loginFromTheAddressScreen();
        type(login, R.id.edt_username, "asha@mail.example");
        type(login, R.id.edt_password, "asha1234");
        // performClick without idling, so leave runs before the looper handles the click's work
        // and the server's reply.
        login.findViewById(R.id.tv_login).performClick();
        leave(login);
        // The login still completes and stores is_login, yet started finds no screen started
        // afterwards.
        Reply.await(() -> prefs.getBoolean("is_login", false));
        assertNull(started(login, 0));

        LoginActivity again = screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        again.findViewById(R.id.tv_sign_up).performClick();
        leave(again);
        // Half a second of looper time passes after leaving, and still no sign-up screen is
        // started.
        assertNull(started(again, 500));
    }

    /**
     * The drawer's Logout forgets the user and the address book, and offers Login again.
     */
    @Test
    public void logoutFromTheDrawer() throws Exception {
        // The preferences are seeded as a logged-in user, and address 77 is put in the database,
        // so the drawer opens in its logged-in state.
        prefs.edit().putBoolean("is_login", true).putString("prefs_user_name", "Asha")
                .putString("last_used_mobile", "9876500000").apply();
        Address address = new Address();
        address.setId(77L);
        address.setTag("Home");
        DoneApp app = (DoneApp) RuntimeEnvironment.getApplication();
        app.getDbManager().insertAddress(address);
        OutletActivity home = screens.open(new Intent(app, OutletActivity.class));
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);
        Menu menu = drawer.getMenu();
        // The drawer header greets the user by the name stored in prefs_user_name.
        assertEquals("Hi Asha", ((TextView) drawer.getHeaderView(0).findViewById(R.id.tv_greet)).getText().toString());
        assertEquals("Logout", menu.findItem(R.id.nav_login).getTitle());
        assertTrue(menu.findItem(R.id.nav_change_password).isVisible());

        // Invokes the menu item as a tap would; the same item reads Logout or Login depending on
        // the login state.
        menu.performIdentifierAction(R.id.nav_login, 0);
        assertEquals("Login", menu.findItem(R.id.nav_login).getTitle());
        assertTrue(!menu.findItem(R.id.nav_change_password).isVisible());
        // With a default of true, this passes only if logout wrote is_login as false.
        assertTrue(!prefs.getBoolean("is_login", true));
        assertNull(prefs.getString("last_used_mobile", null));
        // The address inserted above is gone from the database after logout.
        assertTrue(DBManager.getDatabaseHelper().getAddressDao().queryForEq("id", 77L).isEmpty());
    }
}
