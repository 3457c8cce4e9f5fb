package to.done.testsupport;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Flips a feature flag of bools.xml for one test: ShadowFlags.set(R.bool.x, true). Flags not set
 * read as shipped. A flag holds for the test that sets it only: each test has an application of
 * its own, and flags set under another one are dropped. It shadows every test's Resources (the
 * robolectric.properties of the test packages name it), because Android keeps Resources objects
 * from one test to the next, and one made under another shadow cannot take this one.
 */
@Implements(Resources.class)
public class ShadowFlags extends ShadowResources {

    private static final Map<Integer, Boolean> FLAGS = new HashMap<>();
    private static Object owner;

    @RealObject
    private Resources resources;

    public static void set(int id, boolean value) {
        if (owner != RuntimeEnvironment.getApplication()) {
            reset();
        }
        FLAGS.put(id, value);
    }

    public static void reset() {
        FLAGS.clear();
        owner = RuntimeEnvironment.getApplication();
    }

    @Implementation
    protected boolean getBoolean(int id) {
        Boolean flag = owner == RuntimeEnvironment.getApplication() ? FLAGS.get(id) : null;
        return flag != null ? flag : reflector(ResourcesReflector.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
