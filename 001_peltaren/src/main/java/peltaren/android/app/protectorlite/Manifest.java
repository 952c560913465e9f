/*
 * Exposes the app's custom C2D_MESSAGE permission name as a compile-time string constant,
 * reachable as Manifest.permission.C2D_MESSAGE.
 */
package peltaren.android.app.protectorlite;

public final class Manifest {

    public static final class permission {

        /**
         * <b>value:</b> peltaren.android.app.protectorlite.permission.C2D_MESSAGE
         */
        public static final String C2D_MESSAGE = "peltaren.android.app.protectorlite.permission.C2D_MESSAGE";
    }
}
