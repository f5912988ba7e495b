package resources;

/**
 * Layouts of the map bubble, taken from the map utility library's resources.
 */
public final class BubbleLayouts {
    public static final int textBubble = com.google.maps.android.R.layout.amu_text_bubble;

    private BubbleLayouts() {}
}
