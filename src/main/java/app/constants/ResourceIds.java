/*
 * Holds one resource identifier as a static constant, assigned once at class load.
 */
package app.constants;

public final class ResourceIds {

    public static final int resId;

    static {
        resId = 2132017155;
    }
}
