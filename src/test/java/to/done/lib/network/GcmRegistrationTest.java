/*
 * Runs GCMRegisterManager.registerToGCM as the app would and waits through Reply.await for its
 * results in shared preferences and in ServerRule's devices object. A registration the server
 * takes leaves the token under PREFS_GCM_ID, equal to the device_token the server received, and
 * the device id under PREFS_GCM_UUID. A refused or failed registration ends with appVersion
 * written and PREFS_GCM_ID empty.
 */
package to.done.lib.network;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import to.done.kolapasi.DoneApp;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.utils.GCMRegisterManager;
import to.done.testsupport.Reply;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering the device for push notifications, as the splash screen starts it: the push
 * client's stand-in gives a token, which is stored and sent to the server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registration needs this permission to read the device id that the tests set on the
        // telephony shadow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        prefs = SharedPreferencesManager.getSharedPreferences(app);
    }

    @Test
    public void theDeviceIsRegisteredWithItsPushToken() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("355000000000001");
        GCMRegisterManager.registerToGCM(app, ((DoneApp) app).getRequestService());

        JsonObject devices = server.data().getAsJsonObject("devices");
        // Registration completes off the test thread, so the assertions wait until the server data
        // holds an entry for the device id.
        Reply.await(() -> devices.has("355000000000001"));
        String token = prefs.getString("PREFS_GCM_ID", "");
        // Checking for a non-empty token keeps the next equality from passing on two empty
        // strings.
        assertFalse(token.isEmpty());
        assertEquals(token, devices.getAsJsonObject("355000000000001").get("device_token").getAsString());
        assertEquals("355000000000001", prefs.getString("PREFS_GCM_UUID", null));
    }

    @Test
    public void aRefusedRegistrationClearsTheStoredToken() {
        // No device id: the server refuses the registration.
        GCMRegisterManager.registerToGCM(app, ((DoneApp) app).getRequestService());

        // An absent token also reads as empty through the default, so waiting for appVersion as
        // well keeps the condition from holding before the flow has written anything.
        Reply.await(() -> prefs.contains("appVersion") && prefs.getString("PREFS_GCM_ID", "").isEmpty());
        // A refused registration adds no device entry on the server.
        assertEquals(0, server.data().getAsJsonObject("devices").size());
    }

    @Test
    public void aTokenTheServerNeverGotIsNotKept() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("355000000000001");
        // The server fails on the registration.
        server.data().remove("devices");
        GCMRegisterManager.registerToGCM(app, ((DoneApp) app).getRequestService());
        Reply.await(() -> prefs.contains("appVersion") && prefs.getString("PREFS_GCM_ID", "").isEmpty());

        // The connection is gone by the time the token is to be sent.
        prefs.edit().clear().commit();
        // With no active network the token cannot be sent, and the stored token must again end up
        // empty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GCMRegisterManager.registerToGCM(app, ((DoneApp) app).getRequestService());
        Reply.await(() -> prefs.contains("appVersion") && prefs.getString("PREFS_GCM_ID", "").isEmpty());
    }
}
