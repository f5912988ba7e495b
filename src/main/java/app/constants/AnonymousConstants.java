package app.constants;

/**
 * Seed of the key that encrypts the stored user token on this device.
 */
public final class AnonymousConstants {

    public static final char[] KEY = "user-info-store".toCharArray();

    private AnonymousConstants() {
    }
}
