/*
 * Exposes the app's C2D_MESSAGE permission name as a constant string.
 */
package to.done.kolapasi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "to.done.kolapasi.permission.C2D_MESSAGE";
    }
}
