package security;

import java.io.File;

/**
 * Integrity check read by the activity bases before push registration.
 */
public final class SecurityCheck {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"
    };

    private SecurityCheck() {
    }

    /**
     * True when an su binary is present, i.e. the system has been rooted.
     */
    public static boolean isTampered() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
