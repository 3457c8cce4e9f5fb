package to.done.testsupport;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Flips a feature flag of bools.xml for one test: ShadowFlags.set(R.bool.x, true). Flags not set
 * read as shipped; all are reset after each test. It shadows every test's Resources (the
 * robolectric.properties of the test packages name it), because Android keeps Resources objects
 * from one test to the next, and one made under another shadow cannot take this one.
 */
@Implements(Resources.class)
public class ShadowFlags extends ShadowResources {

    private static final Map<Integer, Boolean> FLAGS = new HashMap<>();

    @RealObject
    private Resources resources;

    public static void set(int id, boolean value) {
        FLAGS.put(id, value);
    }

    @Implementation
    protected boolean getBoolean(int id) {
        Boolean flag = FLAGS.get(id);
        return flag != null ? flag : reflector(ResourcesReflector.class, resources).getBoolean(id);
    }

    @Resetter
    public static void reset() {
        FLAGS.clear();
        ShadowResources.reset();
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
