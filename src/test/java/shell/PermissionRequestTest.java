package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.permission.PermissionCallback;
import ht.spotlig.lib.permission.Permission;
import ht.spotlig.lib.permission.Permissions;

/**
 * A permission is asked for after its rationale has been shown and accepted, the answer reaches
 * the caller's callback, and a granted permission is reported at once without asking.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    private final List<String> events = new ArrayList<>();
    private Runnable proceed;

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onResult(Context context, boolean isGranted, List<String> granted, List<String> denied) {
            events.add("result " + isGranted + " " + granted + " " + denied);
        }

        @Override
        public void onRationale(Context context, List<Permission> permissions, Bundle savedState, Runnable go) {
            events.add("rationale " + permissions.get(0).getName());
            proceed = go;
        }
    };

    @Test
    public void asksAfterTheRationaleAndReportsTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);

        Permissions.requestFromActivity(activity, LOCATION, null, callback);
        assertEquals("rationale " + LOCATION[0], events.get(0));
        assertNull("nothing is asked before the rationale is accepted", shadow.getLastRequestedPermission());

        proceed.run();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        Permissions.onActivityPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("result false [] [" + LOCATION[0] + "]", events.get(1));

        shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        Permissions.requestFromActivity(activity, LOCATION, null, callback);
        assertEquals("result true [" + LOCATION[0] + "] []", events.get(2));
    }

    @Test
    public void theAnswerReachesACallbackHeldNowhereElse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Permissions.requestFromActivity(activity, LOCATION, null, new PermissionCallback() {
            @Override
            public void onResult(Context context, boolean isGranted, List<String> granted, List<String> denied) {
                events.add("result " + isGranted);
            }

            @Override
            public void onRationale(Context context, List<Permission> permissions, Bundle savedState, Runnable go) {
            }
        });
        // Memory is collected while the system dialog is up.
        WeakReference<Object> probe = new WeakReference<>(new Object());
        while (probe.get() != null) {
            System.gc();
        }

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        Permissions.onActivityPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[result true]", events.toString());
    }
}
