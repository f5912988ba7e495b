package app.permission;

import android.content.Context;
import android.os.Bundle;

import ht.spotlig.lib.permission.Permission;

import java.util.List;

/**
 * Reports the outcome of a permission request; granted and denied carry permission names as
 * strings.
 */
public interface PermissionCallback {
    void onResult(Context context, boolean isGranted, List<String> granted, List<String> denied);

    /**
     * The implementation receives proceed and decides when, or whether, to run it.
     */
    void onRationale(Context context, List<Permission> permissions, Bundle savedState, Runnable proceed);
}
