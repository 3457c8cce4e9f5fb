package to.done.testsupport;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The answer to one RequestService call: pass it as both the listener and the error listener,
 * then get() runs the main looper, where Volley delivers, until the answer has come (at most
 * 15 s). get() fails the test on a Volley error. await(condition) does the same wait for any
 * condition, e.g. one that a background task brings about.
 */
public class Reply<T> implements Response.Listener<T>, Response.ErrorListener {

    private volatile boolean done;
    private T response;
    private VolleyError error;

    @Override
    public void onResponse(T response) {
        this.response = response;
        done = true;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.error = error;
        done = true;
    }

    public T get() {
        await(() -> done);
        if (error != null) {
            throw new AssertionError("Volley error", error);
        }
        return response;
    }

    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Nothing came within 15 s");
                }
                // The clock moves on with the wait: Volley's image loader hands pictures over
                // after a delay on the main looper.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
