package to.done.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens screens as Android does and closes them all after the test, so that no screen's
 * receivers and cart listeners (held by process-wide singletons) reach into the next test:
 *
 *     @Rule public final Screens screens = new Screens();
 *     ProductActivity menu = screens.open(intent); ... screens.next(menu)
 */
public class Screens extends ExternalResource {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the screen that this one has started, after its delays have run out and the server's
     * answer that it waits for has come.
     */
    public <T extends Activity> T next(Activity from) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        try {
            Reply.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return open(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Clicks and lets the main looper run, which also re-arms ButterKnife's click debouncing (a
     * process-wide flag that a later click would otherwise find still down).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void after() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the test
            }
        }
    }
}
