/*
 * Holds the app's custom permission name strings as constants in a nested permission class.
 */
package sprit.preis;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="sprit.preis.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="sprit.preis.permission.MAPS_RECEIVE";
    }
}
