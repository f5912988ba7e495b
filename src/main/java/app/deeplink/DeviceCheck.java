package app.deeplink;

import android.os.Build;

/**
 * Device check read by the activity bases before push registration.
 */
public final class DeviceCheck {

    private DeviceCheck() {
    }

    /**
     * True on a build signed with the platform's test keys (a custom or modified system image).
     */
    public static boolean isBlacklisted() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }
}
