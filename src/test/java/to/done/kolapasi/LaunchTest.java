/*
 * Launches the app with its package's launch intent and follows the splash against the server
 * rule's data. Each test changes one thing first: the company's min_app_version or id, the
 * phone-state permission and its rationale, the active network, or the proxy every connection
 * takes. It then checks the dialog the splash shows, what one of its buttons starts, whether the
 * splash finishes, or whether the home screen follows. The helpers wait for a showing AlertDialog,
 * press one of its buttons and read its title.
 */
package to.done.kolapasi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import to.done.kolapasi.activities.OutletActivity;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app, started from its launcher entry, loads the company's outlets and opens the home
 * screen; the server's codes, a missing connection and network errors on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The phone-state permission the splash asks for first is given.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The launch intent names the activity the manifest declares for the launcher, so the start
     * matches a tap on the app icon.
     */
    private Activity launch() {
        return screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static AlertDialog dialog() {
        // The dialog comes only after the server has answered, so its appearance is awaited rather
        // than read at once.
        Reply.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper lets the work the click posts run before the caller checks what
        // started or finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(AlertDialog dialog) {
        // alertTitle is the title view in the support library's AlertDialog layout.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void theOutletsLoadAndTheHomeScreenOpensOnceTheLogoHasShown() {
        Activity splash = launch();
        // The two outlets of the server data must be stored before the timing is checked.
        Reply.await(() -> ((DoneApp) app).getDbManager().getOutletsByCompany().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Stored outlets alone do not start the home screen; the splash still waits out its
        // display time.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 2500 ms of looper time passes the splash delay, after which the home screen is the next
        // started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(OutletActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aPermissionGrantedAfterTheExplanationGoesOnToAskTheServer() {
        // A minimum of 99.0 is above the app's version, so Force Update shows once the server has
        // been asked; here it proves the request went out after the grant.
        server.data().getAsJsonObject("company").addProperty("min_app_version", "99.0");
        // The user said no once before, so the splash explains first.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        Activity splash = launch();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric does not answer a permission request by itself, so the result is delivered
        // by hand with the request's own code and permissions.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Force Update", title(dialog()));
    }

    @Test
    public void anOutdatedAppMustUpdateAndAServerErrorEndsTheStart() {
        server.data().getAsJsonObject("company").addProperty("min_app_version", "99.0");
        Activity splash = launch();
        AlertDialog dialog = dialog();
        assertEquals("Force Update", title(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The update button opens a market: URI for the app's package while the splash stays open.
        assertEquals("market://details?id=to.done.kolapasi", shadowOf(splash).getNextStartedActivity().getDataString());
        assertFalse(splash.isFinishing());

        // reset brings back the unchanged data; company id 2 then makes the start end in Server
        // Error, whose button finishes the splash.
        server.reset();
        server.data().getAsJsonObject("company").addProperty("id", 2);
        splash = launch();
        dialog = dialog();
        assertEquals("Server Error", title(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAConnectionTheSplashSaysSoAndOffersTheSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = launch();
        AlertDialog dialog = dialog();
        assertEquals("No Internet", title(dialog));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aNetworkErrorIsTriedTwiceMoreThenOnlyShown() throws Exception {
        // The server cannot be reached: every connection to it goes through a proxy that is not
        // there.
        final AtomicInteger tries = new AtomicInteger();
        // Kept so the finally block restores the JVM-wide selector even when an assertion fails.
        ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the outlet requests are counted, so other calls do not change the tally.
                if (uri.getPath().endsWith("getOutletsByCompany")) {
                    tries.incrementAndGet();
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Activity splash = launch();
            // Half a second of the app's time for every 20 ms of waiting for the network.
            for (int i = 0; i < 300; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            // Three tries: the first request and two retries, after which nothing is started.
            assertEquals(3, tries.get());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            ProxySelector.setDefault(original);
        }
    }
}
