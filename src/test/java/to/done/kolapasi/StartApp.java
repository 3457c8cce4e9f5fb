/*
 * Follows the app from its launcher screen the way a person would: after DoneServer.start, show
 * builds and prints each screen, and a loop advances time in 100 ms rounds, grants each new
 * permission request, prints each new dialog and opens each activity the current screen starts.
 * The loop ends when a visible AdapterView under the current screen has children or after 60
 * seconds of wall time; the final assertion then fails if no rows are listed.
 */
package to.done.kolapasi;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import to.done.server.DoneServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test of the build (the pom keeps Start* out of "mvn test"): it starts the
 * ordering server's stand-in, then the launcher activity of the manifest under Robolectric as
 * Android starts it, and follows each screen that opens, granting what it asks, until the home
 * screen lists the outlets, printing what each screen shows.
 *
 *     mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The screen being followed; show replaces it, and the loop only reads what this screen has
     * started.
     */
    private Activity screen;
    /**
     * Set by show, so the final print happens only if the screen printed then had no rows yet.
     */
    private boolean printedRows;

    @Test
    public void start() throws Exception {
        DoneServer.start();
        Application app = RuntimeEnvironment.getApplication();
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // Compared by identity, so the last request, which keeps being returned round after round,
        // is granted only once.
        ShadowActivity.PermissionsRequest answered = null;
        Dialog dialog = null;
        long end = System.currentTimeMillis() + 60000;
        while (!listsRows(screen.getWindow().getDecorView()) && System.currentTimeMillis() < end) {
            run(100);
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                System.out.println("  (grants " + Arrays.toString(asked.requestedPermissions) + ")");
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // Robolectric does not deliver the result, so the screen is told that every
                // requested permission was granted.
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            // A dialog is printed once, when it first becomes the latest.
            if (ShadowDialog.getLatestDialog() != dialog) {
                dialog = ShadowDialog.getLatestDialog();
                print(dialog.getWindow().getDecorView(), "  dialog: ");
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The permission request shows as the system's screen; it is answered above.
            if (next == null || "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                continue;
            }
            // No component means an implicit intent for another app; it is printed, not opened,
            // and the current screen stays.
            if (next.getComponent() == null) {
                System.out.println("  (asks another app for " + next + ")");
            } else {
                show(next);
            }
        }
        // Reached on the deadline or when rows came after show had printed, so the final state is
        // printed here.
        if (!printedRows) {
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), "  ");
        }
        assertTrue("the home screen lists no outlets", listsRows(screen.getWindow().getDecorView()));
    }

    @SuppressWarnings("unchecked")
    private void show(Intent intent) throws Exception {
        // The class comes from the intent's component, so only explicit intents reach this point.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible.
        screen = Robolectric.buildActivity(type, intent).setup().get();
        run(300);
        System.out.println("== " + type.getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        printedRows = listsRows(screen.getWindow().getDecorView());
    }

    /**
     * Lets time pass for the screen's timers and for the answers of the server.
     */
    private static void run(long millis) throws InterruptedException {
        // Each 20 ms step sleeps in real time, so network threads can answer, and advances the
        // main looper by the same 20 ms; run(100) is five steps.
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static boolean listsRows(View view) {
        // A hidden branch counts for nothing, even if a list inside it has children.
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getChildCount() > 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listsRows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The texts shown, in layout order; a closed drawer is not shown.
     */
    private static void print(View view, String indent) {
        // Only VISIBLE views are printed; an INVISIBLE or GONE view ends its whole branch.
        if (view.getVisibility() != View.VISIBLE || closedDrawer(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become " / " so each text stays on one output line.
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static boolean closedDrawer(View view) {
        // A DrawerLayout child with nonzero layout gravity is a drawer and is skipped unless open;
        // the content, with gravity 0, is kept.
        return view.getParent() instanceof DrawerLayout
                && ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != 0
                && !((DrawerLayout) view.getParent()).isDrawerOpen(view);
    }
}
