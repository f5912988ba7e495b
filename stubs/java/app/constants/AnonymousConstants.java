package app.constants;

/**
 * Stand-in for the build's secret seed of the key that encrypts the stored user token on this
 * device (not in the tree). The value is this build's own, not the maker's; UserInfoModule
 * derives the key from it.
 */
public final class AnonymousConstants {

    public static final char[] KEY = "user-info-store".toCharArray();

    private AnonymousConstants() {
    }
}
