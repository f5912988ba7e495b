/*
 * Three-way grant state; fromGrantResult maps PackageManager's granted and denied codes and turns
 * any other value into UNKNOWN.
 */
package ht.spotlig.lib.permission;

import android.content.pm.PackageManager;

public enum PermissionStatus {

    GRANTED,
    DENIED,
    UNKNOWN;

    static PermissionStatus fromGrantResult(int grantResult) {
        switch(grantResult) {
            case PackageManager.PERMISSION_GRANTED:
                return GRANTED;
            case PackageManager.PERMISSION_DENIED:
                return DENIED;
            default:
                return UNKNOWN;
        }
    }
}
