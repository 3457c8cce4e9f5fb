package to.done.testsupport;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import to.done.server.DoneServer;

/**
 * Starts the ordering server's stand-in (stubs/server, to.done.server.DoneServer, the same code
 * that its start command runs) at the done.server.url address, once per test JVM, and puts its
 * data back to stubs/server/data.json before each test, so that no test sees another's orders,
 * users or devices:
 *
 *     @Rule public final ServerRule server = new ServerRule();
 *
 * data() is the server's live state, shaped as the data file (change it to change what the server
 * answers); otp(phone) is the OTP that it "sent" by SMS. The answers of the app's calls are
 * awaited with Reply.
 */
public class ServerRule extends ExternalResource {

    private DoneServer server;

    @Override
    protected void before() {
        server = DoneServer.start();
        server.reset();
        // Robolectric runs no @Resetter of a shadow that it is given by name, so the flags of the
        // test before are dropped here.
        ShadowFlags.reset();
    }

    /**
     * Puts the server's data back to the data file in the middle of a test.
     */
    public void reset() {
        server.reset();
    }

    public JsonObject data() {
        return server.data();
    }

    public String otp(String phone) {
        return server.otp(phone);
    }
}
