/*
 * Checks, requests and reports Android runtime permissions for an Activity, a Fragment or a plain
 * Context. A request first checks current grants; if all are granted the callback gets success at
 * once, otherwise a rationale may be offered, then the system is asked under a random request code
 * while the callback waits in a static map. The caller's onRequestPermissionsResult must be
 * forwarded to onActivityPermissionsResult or onFragmentPermissionsResult, which rebuilds the
 * result from the returned arrays, removes the waiting request and gives its callback the granted
 * and denied names.
 */
package ht.spotlig.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.permission.PermissionCallback;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public final class Permissions {

    public static String BACK_LABEL = "Back";
    public static String GRANTED = "granted";
    public static String DENIED = "denied";
    public static String PERMANENTLY_DENIED = "PermanentlyDenied";
    /**
     * Seeded from the clock and used only to pick request codes in requestIfNeeded.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    /**
     * Shared across all calls in the process: requestIfNeeded adds an entry under its request code
     * and onRequestPermissionsResult takes and removes it.
     */
    private static final SparseArrayCompat<Permissions.PendingRequest> pendingRequests = new SparseArrayCompat<>();

    public enum Outcome {
        OK,
        NOK;
    }

    public static CheckPermissionsResult checkPermissionsFor (Context context, String... permissions) {
        return checkPermissions(context, permissions);
    }

    /**
     * Opens the system settings screen with the details of this app's package.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Queries each permission's current grant. One non-granted entry makes the whole outcome NOK;
     * for example CAMERA granted and RECORD_AUDIO denied gives NOK with two entries. An empty list
     * stays OK with no entries.
     */
    static CheckPermissionsResult checkPermissions(Object context, String...permissions) {
        Outcome outcome = Outcome.OK;
        List<Permission> foundPermissions = new ArrayList<>();

        for (String permission : permissions) {
            // toContext turns a Fragment into its Activity, so the same check works for both.
            int grantResult = androidx.core.content.ContextCompat.checkSelfPermission(toContext(context), permission);
            PermissionStatus status = PermissionStatus.fromGrantResult(grantResult);
            // The rationale query is skipped for granted permissions, so their showRationale is
            // always false.
            boolean showRationale = status != PermissionStatus.GRANTED && shouldShowRationale(context, permission);
            if (status != PermissionStatus.GRANTED)
                outcome = Outcome.NOK;

            foundPermissions.add(new Permission(permission, status, showRationale));
        }
        final CheckPermissionsResult checkPermissionsResult = new CheckPermissionsResult(outcome);
        for (final Permission permission : foundPermissions) {
            checkPermissionsResult.addPermission(permission);
        }
        return checkPermissionsResult;
    }

    /**
     * Forwarding the Activity's onRequestPermissionsResult here is what delivers the result to the
     * waiting callback.
     */
    public static boolean onActivityPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        return onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    public static boolean onFragmentPermissionsResult(Fragment context, int requestCode, String[] permissions, int[] grantResults) {
        return onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    public static boolean isGranted(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when not granted and no rationale is due. A Context that is neither an Activity nor a
     * Fragment always gets false from shouldShowRationale, so for it any permission not granted
     * counts as permanently denied.
     */
    public static boolean isPermanentlyDenied(Context context, String permission) {
        return !isGranted(context, permission) && !shouldShowRationale(context, permission);
    }

    /**
     * Judges the outcome from the arrays the system returned rather than querying grants again.
     * Returns the success flag even when nothing waits under requestCode, in which case no
     * callback runs.
     */
    static boolean onRequestPermissionsResult(Object context, int requestCode, String[] permissions, int[] grantResults) {
        CheckPermissionsResult checkPermissionsResult = Permissions.buildResult(context, permissions, grantResults);
        Context ctx = toContext(context);

        PermissionCallback callback = null;

        // The pending request is consumed whether or not it is still present
        Permissions.PendingRequest pendingRequest = Permissions.pendingRequests.get(requestCode);
        Permissions.pendingRequests.remove(requestCode);
        if (pendingRequest != null) {
            // Removing the request above releases the callback it held.
            callback = pendingRequest.callback;
        }

        boolean success = checkPermissionsResult.getResult() == Permissions.Outcome.OK;
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        for (final Permission permission : checkPermissionsResult.getPermissions()) {
            // UNKNOWN statuses are reported as denied, together with DENIED.
            if(permission.getStatus() != PermissionStatus.GRANTED)
                denied.add(permission.getName());
            else
                granted.add(permission.getName());
        }

        if (callback != null)
            callback.onResult(ctx, success, granted, denied);

        return success;
    }

    /**
     * Both arrays are read by index and grantResults' length drives the loop, so permissions must
     * be at least that long. An empty grantResults yields NOK with no permissions.
     */
    static CheckPermissionsResult buildResult(Object context, String[] permissions, int[] grantResults) {
        List<Permission> foundPermissions = new ArrayList<>();
        boolean allGranted = grantResults.length > 0;

        for (int i = 0; i < grantResults.length; i++) {
            String permission = permissions[i];
            PermissionStatus status = PermissionStatus.fromGrantResult(grantResults[i]);
            boolean showRationale = status != PermissionStatus.GRANTED && shouldShowRationale(context, permission);
            Permission permissionObj = new Permission(permission, status, showRationale);
            // One non-granted entry clears the flag for good; for example [GRANTED, DENIED] gives
            // true, then false, so the outcome is NOK.
            allGranted &= status == PermissionStatus.GRANTED;
            foundPermissions.add(permissionObj);
        }
        final CheckPermissionsResult checkPermissionsResult = new CheckPermissionsResult(allGranted ? Outcome.OK : Outcome.NOK);
        for (final Permission permission : foundPermissions) {
            checkPermissionsResult.addPermission(permission);
        }
        return checkPermissionsResult;
    }

    /**
     * Returns true only when every permission is already granted, leaving the caller to report
     * success. Otherwise returns false after showing a rationale, running onFinish or starting a
     * runtime request, depending on shouldSkip.
     */
    static boolean requestIfNeeded(Object context, String[] permissions, boolean shouldSkip, Bundle parameters, Runnable onFinish, PermissionCallback callback) {
        CheckPermissionsResult checkPermissionsResult = Permissions.checkPermissions(context, permissions);
        switch (checkPermissionsResult.getResult()) {
            case OK:
                return true;
            case NOK:
                List<Permission> showRationaleList = new ArrayList<>();
                List<Permission> permissionList = new ArrayList<>();
                // With shouldSkip set no system dialog is opened here; the rationale callback
                // receives onFinish so it can continue, and with nothing to explain onFinish runs
                // at once.
                if (shouldSkip) {
                    for (final String permission : permissions) {
                        Permission permissionObj = checkPermissionsResult.getPermission(permission);
                        if (permissionObj != null && permissionObj.getShowRationale())
                            showRationaleList.add(permissionObj);
                        permissionList.add(permissionObj);
                    }
                    if (!showRationaleList.isEmpty() && callback != null)
                        callback.onRationale(toContext(context), showRationaleList, parameters, onFinish);
                    else if (onFinish != null) {
                        onFinish.run();
                    }
                } else {
                    // Random request code (1..254) under which the callback waits for the result
                    int requestCode = random.nextInt(254) + 1;
                    // Stored before the request is sent, so the result handler can find the
                    // callback under the same code.
                    Permissions.pendingRequests.append(requestCode, new Permissions.PendingRequest(parameters, callback, permissionList));
                    requestRuntime(context, requestCode, permissions);
                }
        }
        return false;
    }

    /**
     * Only an Activity or a Fragment can ask the system; any other object sends no request.
     */
    private static void requestRuntime(Object context, int globalRequestCode, String... permissions) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, globalRequestCode);
        } else if (context instanceof Fragment) {
            ((Fragment)context).requestPermissions(permissions, globalRequestCode);
        }
    }

    /**
     * A Fragment yields its Activity, which is null while the Fragment is detached; an object that
     * is neither a Fragment nor a Context gives null.
     */
    private static Context toContext(Object context) {
        if (context instanceof Fragment) {
            return ((Fragment)context).getActivity();
        }

        if (context instanceof Context)
            return (Context)context;

        return null;
    }

    /**
     * Calls request with shouldSkip false, so grants are checked again and, if still needed, the
     * system dialog is shown without a second rationale.
     */
    private static void retryRequest(Object context, String[] permissions, Bundle params, PermissionCallback callback) {
        Permissions.request(context, permissions, false, params, callback);
    }

    /**
     * Only an Activity or a Fragment can report this; anything else answers false.
     */
    public static boolean shouldShowRationale(Object context, String permission) {
        if (context instanceof Activity)
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permission);
        else if (context instanceof Fragment)
            return ((Fragment)context).shouldShowRequestPermissionRationale(permission);
        else
            return false;
    }

    /**
     * Starts with shouldSkip set, so a rationale is offered first and the system request comes
     * later through retryRequest.
     */
    public static void requestFromActivity(Activity activity, String[] permissions, Bundle params, PermissionCallback callback) {
        Permissions.request(activity, permissions, true, params, callback);
    }

    public static void requestFromFragment(Fragment fragment, String[] permissions, Bundle params, PermissionCallback callback) {
        Permissions.request(fragment, permissions, true, params, callback);
    }

    /**
     * The lambda passed as onFinish retries with the same arguments. When every permission is
     * already granted, the callback gets success with all names as granted and an empty denied
     * list, and no system request is made.
     */
    static void request(Object context, String[] permissions, boolean shouldSkip, Bundle params, PermissionCallback callback) {
        boolean requested = Permissions.requestIfNeeded(context, permissions, shouldSkip, params, () -> retryRequest(context, permissions, params, callback), callback);
        if (!requested)
            return;

        if (callback != null)
            callback.onResult(toContext(context), true, Arrays.asList(permissions), new ArrayList<>());
        return;
    }

    /**
     * Kept under its request code until the result arrives; the callback is held until then, so
     * a callback the caller keeps nowhere else still gets the result.
     */
    private static final class PendingRequest {

        public final Bundle bundle;
        public final PermissionCallback callback;
        public final List<Permission> permissions;

        PendingRequest(Bundle bundle, PermissionCallback callback, List<Permission> permissions) {
            this.bundle = bundle;
            this.callback = callback;
            this.permissions = permissions;
        }
    }

}
