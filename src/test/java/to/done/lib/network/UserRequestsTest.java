/*
 * Runs the app's RequestService user calls (find by phone, OTP, register, login, change and
 * forgotten password) against the local server that ServerRule starts. Each call is given a Reply
 * as both listeners, and Reply.get() waits for the answer. Results are checked through the reply's
 * response code, where 0 means success, and for findMe also through the local database. Because
 * the server data is reset before each test, a password changed in one test is back to asha1234 in
 * the next.
 */
package to.done.lib.network;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import to.done.kolapasi.DoneApp;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.network.response.OtpResponse;
import to.done.lib.network.wrapper.FindMeWrapper;
import to.done.lib.network.wrapper.UserWrapper;
import to.done.testsupport.Reply;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The customer's details and account against the server's stand-in, whose only user at the start
 * is Asha (9876500000, asha@mail.example, password asha1234, one address).
 */
@RunWith(RobolectricTestRunner.class)
public class UserRequestsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private RequestService requests;
    private DBManager db;

    @Before
    public void setUp() {
        // The DoneApp cast throws ClassCastException if the configured application is of another
        // class.
        DoneApp app = (DoneApp) RuntimeEnvironment.getApplication();
        requests = app.getRequestService();
        db = app.getDbManager();
    }

    /**
     * Returns the wrapper whatever the response code, so callers check getResponseCode(); get()
     * fails the test only on a Volley error or after 15 s.
     */
    private UserWrapper login(String email, String password) throws Exception {
        User user = new User();
        user.setPrimaryEmail(email);
        user.setPassword(password);
        Reply<UserWrapper> reply = new Reply<>();
        requests.login(user, reply, reply);
        return reply.get();
    }

    /**
     * A code of 0 means the server accepted the OTP.
     */
    private long checkOtp(String phone, String otp) throws Exception {
        Reply<OtpResponse> reply = new Reply<>();
        requests.checkOtp(phone, otp, reply, reply);
        return reply.get().getResponseCode();
    }

    @Test
    public void aKnownPhoneBringsTheCustomerAndAddressesIntoTheDatabase() throws Exception {
        Reply<FindMeWrapper> reply = new Reply<>();
        requests.findMe("9876500000", null, reply, reply);
        assertEquals("asha@mail.example", reply.get().getData().getPrimaryEmail());

        // Reads through the database rather than the reply, so it proves that findMe stored the
        // user and the address locally.
        assertEquals("Asha", db.getUserByPrimaryMobile("9876500000").getName());
        // get(0) throws IndexOutOfBoundsException if no address with id 1 was stored.
        Address address = DBManager.getDatabaseHelper().getAddressDao().queryForEq("id", 1L).get(0);
        assertEquals("Home", address.getTag());
        assertEquals(1L, (long) address.getUserId());
    }

    @Test
    public void theOtpSentBySmsIsAcceptedOnce() throws Exception {
        Reply<OtpResponse> sent = new Reply<>();
        requests.generateOtp("9111111111", sent, sent);
        assertEquals(0L, (long) sent.get().getResponseCode());
        // The server only logs the SMS, so the test reads the generated code from it directly.
        String otp = server.otp("9111111111");

        // The wrong code is made to differ from the real one ("1111" if the OTP is "0000", else
        // "0000"). The server drops an OTP only on success, so this failed try must leave it
        // usable.
        assertNotEquals(0L, checkOtp("9111111111", otp.equals("0000") ? "1111" : "0000"));
        assertEquals(0L, checkOtp("9111111111", otp));
        // A verified OTP is removed, so the same code fails the second time.
        assertNotEquals(0L, checkOtp("9111111111", otp));
    }

    @Test
    public void aSignedUpCustomerCanLogIn() throws Exception {
        User user = new User();
        user.setName("Ravi");
        user.setPrimaryEmail("ravi@mail.example");
        user.setPrimaryPhone("9000000001");
        user.setPassword("ravi1234");
        Reply<UserWrapper> reply = new Reply<>();
        requests.register(user, reply, reply);
        assertEquals(0L, (long) reply.get().getResponseCode());

        UserWrapper login = login("ravi@mail.example", "ravi1234");
        assertEquals(0L, (long) login.getResponseCode());
        // The login must find the account that the registration made, not a new one.
        assertEquals(reply.get().getData().getId(), login.getData().getId());
        assertEquals("9000000001", login.getData().getPrimaryPhone());
    }

    @Test
    public void aChangedPasswordReplacesTheOldOne() throws Exception {
        User user = new User();
        user.setPrimaryEmail("asha@mail.example");
        user.setOldPassword("asha1234");
        user.setPassword("lotus567");
        Reply<UserWrapper> reply = new Reply<>();
        requests.changePassword(user, reply, reply);
        assertEquals(0L, (long) reply.get().getResponseCode());

        // The old password must stop working, not merely a new one start.
        assertNotEquals(0L, (long) login("asha@mail.example", "asha1234").getResponseCode());
        assertEquals(0L, (long) login("asha@mail.example", "lotus567").getResponseCode());
    }

    @Test
    public void aForgottenPasswordIsReplacedByAMailedOne() throws Exception {
        User user = new User();
        // The email goes in the username field, which is where the server looks it up.
        user.setUsername("asha@mail.example");
        Reply<UserWrapper> reply = new Reply<>();
        requests.forgotPassword(user, reply, reply);
        assertEquals(0L, (long) reply.get().getResponseCode());

        // The new password is random and only logged, so the test can check only that the old one
        // fails.
        assertNotEquals(0L, (long) login("asha@mail.example", "asha1234").getResponseCode());
    }
}
