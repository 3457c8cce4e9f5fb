/*
 * Opens a screen, throws an exception on a thread of its own and checks what the default
 * uncaught-exception handler then does: the process is marked killed and CrashActivity is started
 * in a new, cleared task. That screen's restart control must then start SplashActivity with
 * CLEAR_TOP. The default handler is JVM-wide, so the one found when the test object is built is
 * put back after each test.
 */
package to.done.kolapasi;

import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import to.done.kolapasi.activities.ChangePasswordActivity;
import to.done.kolapasi.activities.CrashActivity;
import to.done.kolapasi.activities.SplashActivity;
import to.done.testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An exception that nothing catches ends the app on the crash screen, whose Restart starts it again
 * from the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Rule
    public final Screens screens = new Screens();

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        // Without this, tests run later in the same JVM would keep the handler that was in force
        // during this one.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void aCrashShowsTheCrashScreenWhoseRestartGoesToTheSplash() throws Exception {
        screens.open(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
        // On its own thread the exception has no catch around it, so it reaches the default
        // handler instead of failing the test method.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("crash");
            }
        });
        worker.start();
        // The handler runs on the dying thread before that thread ends, so once join returns its
        // work is done.
        worker.join();

        // ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
        // Compared exactly: any other flag on the intent fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, crash.getFlags());

        CrashActivity crashScreen = screens.open(crash);
        assertEquals("Oops!! Something went wrong ,\n please restart your app.",
                ((TextView) crashScreen.findViewById(R.id.tv_txt)).getText().toString());
        crashScreen.findViewById(R.id.tv_restart).performClick();
        Intent restart = shadowOf(crashScreen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Here only the CLEAR_TOP bit is required; other flags may be set as well.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
