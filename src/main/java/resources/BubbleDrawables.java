package resources;

/**
 * The map bubble's drawables: the mask that takes the tint and the shadow drawn over it. Taken
 * from the map utility library's resources.
 */
public final class BubbleDrawables {
    public static final int mask = com.google.maps.android.R.drawable.amu_bubble_mask;
    public static final int overlay = com.google.maps.android.R.drawable.amu_bubble_shadow;

    private BubbleDrawables() {}
}
