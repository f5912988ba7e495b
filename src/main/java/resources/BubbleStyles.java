package resources;

/**
 * Text appearances of the map bubble: dark text on the default white bubble, light text on a
 * coloured one. Taken from the map utility library's resources.
 */
public final class BubbleStyles {
    public static final int textDefault = com.google.maps.android.R.style.amu_Bubble_TextAppearance_Dark;
    public static final int textOnColor = com.google.maps.android.R.style.amu_Bubble_TextAppearance_Light;

    private BubbleStyles() {}
}
