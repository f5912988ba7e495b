package resources;

/**
 * View ids of the map bubble layout, taken from the map utility library's resources.
 */
public final class BubbleIds {
    public static final int text = com.google.maps.android.R.id.amu_text;

    private BubbleIds() {}
}
