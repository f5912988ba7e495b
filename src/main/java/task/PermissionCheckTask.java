/*
 * Runs a permission check before a beacon scan dialog. When executed with an Activity, it picks
 * location or microphone by beacon type, requests the permission if it is missing, and shows
 * ScanBeaconDialog once the permission is held. Results and rationale requests arrive through the
 * PermissionCallback methods, which show the scan dialog, show a settings or rationale dialog, or
 * end the task. Each exit that ends the task goes through onComplete, which clears the static
 * dialog field before the superclass completes waiting observers.
 */
package task;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.checkin3.ScanBeaconDialog;
import app.location2.LocationPermissionsKt;
import app.permission.PermissionCallback;
import base.PermissionDialog;
import events.EventCategory;
import events.Loggable;
import events.UserAction;

import com.valvilio.check.lib.module.impl.LocationModule;

import ht.spotlig.lib.permission.Permission;
import ht.spotlig.lib.permission.Permissions;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.GpsBeacon;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.service.BeaconInfoHolder;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service.FakeBeacon;

import java.util.List;

public class PermissionCheckTask extends ContextCompletable implements PermissionCallback {
    /**
     * Shared by every instance. showDialog replaces it and first dismisses the previous dialog if
     * that one is still added, while cancel and onComplete set it to null.
     */
    private static PermissionDialog dialog;
    private final BeaconInfoHolder beaconInfo;
    private final Loggable analytics;
    private final int mode;
    /**
     * Set by showDialog and never reset; it lets cancel complete the task after the shared
     * reference has already been cleared.
     */
    private boolean dialogShown = false;

    public PermissionCheckTask(@NonNull Loggable analytics, @Nullable BeaconInfoHolder beaconInfo,
                               int mode) {
        this.analytics = analytics;
        this.beaconInfo = beaconInfo;
        this.mode = mode;
    }

    public PermissionCheckTask(@NonNull Loggable analytics,
                               int mode) {
        this.analytics = analytics;
        this.beaconInfo = null;
        this.mode = mode;
    }

    /**
     * Completes the task right after opening app settings; the permission is not checked again
     * when the user returns.
     */
    private void onLocationSettingsClick(@NonNull Context context, @NonNull DialogInterface dialog, int which) {
        analytics.logEvent(EventCategory.PERMISSION, UserAction.TAP, "PermissionSettings", "fgloc", true);
        dialog.dismiss();

        Permissions.openAppSettings(context);

        onComplete();
    }

    private void onLocationCancelClick(@NonNull DialogInterface dialog, int which) {
        onComplete();
    }

    private void onLocationDismiss(@NonNull DialogInterface dialog) {
        onComplete();
    }

    private void onMicSettingsClick(@NonNull Context context, @NonNull DialogInterface dialog, int which) {
        analytics.logEvent(EventCategory.PERMISSION, UserAction.TAP, "PermissionSettings", "Mic", true);
        dialog.dismiss();

        Permissions.openAppSettings(context);

        onComplete();
    }

    private void onMicCancelClick(@NonNull DialogInterface dialog, int which) {
        onComplete();
    }

    private void onMicDismiss(@NonNull DialogInterface dialog) {
        onComplete();
    }

    /**
     * Static because it uses no task state; the dialog is dismissed first, then the continuation
     * passed to onRationale runs.
     */
    private static void onRationaleConfirm(Runnable onRationale, @NonNull DialogInterface dialog, int which) {
        dialog.dismiss();

        onRationale.run();
    }

    private void onMicRationaleDismiss(@NonNull DialogInterface dialog) {
        onComplete();
    }

    private void onPermissionRationaleDismiss(@NonNull DialogInterface dialog) {
        onComplete();
    }

    /**
     * When the activity is finishing, nothing is shown, yet the new dialog stays in the shared
     * field and the task keeps running until cancel or another exit completes it.
     */
    private void showDialog(@NonNull Activity context) {
        dialogShown = true;
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }

        dialog = ScanBeaconDialog.newInstance(beaconInfo, mode);

        if (!context.isFinishing()) {
            try {
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
            } catch (IllegalStateException | IllegalArgumentException e) {
                analytics.logException(e);
                handleError();
            }
        }

    }

    /**
     * Picks the permission set from the target beacon. A GpsBeacon needs coarse and fine location
     * and counts as granted when either is held. A FakeBeacon skips the check and shows the
     * dialog. Anything else, including a null beaconInfo, needs the microphone. A missing
     * permission is requested with this task as the callback, so the flow continues in onResult or
     * onRationale.
     */
    private void requestPermissions(@NonNull Activity context) {
        final String[] permissions;
        final boolean permissionGranted;
        final String permissionLabel;
        if (beaconInfo != null && beaconInfo.getTargetBeacon() instanceof GpsBeacon) {
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            permissionGranted = LocationModule.hasAnyLocationPermission(context);
            permissionLabel = "fgloc";
        } else {
            if (beaconInfo != null && beaconInfo.getTargetBeacon() instanceof FakeBeacon) {
                showDialog(context);
                return;
            }
            permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            permissionGranted = Permissions.isGranted(context, Manifest.permission.RECORD_AUDIO);
            permissionLabel = "Mic";
        }
        if (permissionGranted) {
            showDialog(context);
        } else {
            analytics.logEvent(EventCategory.UI, UserAction.SHOW, "Permission", permissionLabel, true);

            Permissions.requestFromActivity(context, permissions, null, this);
        }
    }

    /**
     * On a permanent denial, a settings dialog is shown whose settings, close and cancel exits
     * each complete the task; otherwise the denial is logged and the task completes at once.
     */
    private void showLocationRationale(@NonNull Context context, boolean permanentlyDenied) {
        if (permanentlyDenied) {
            analytics.logEvent(EventCategory.PERMISSION, UserAction.TAP, Permissions.PERMANENTLY_DENIED, "fgloc", true);

            new AlertDialog.Builder(context).setPositiveButton(R.string.settings, (dialog, which) -> onLocationSettingsClick(context, dialog, which))
                    .setNegativeButton(R.string.generic_dlg_btn_close, this::onLocationCancelClick).setOnCancelListener(this::onLocationDismiss)
                    .setTitle(R.string.snackbar_no_location_permission_label)
                    .setMessage(R.string.message_guide_for_location_permission_denied_permanently).show();
        } else {
            analytics.logEvent(EventCategory.PERMISSION, UserAction.TAP, Permissions.DENIED, "fgloc", true);
            onComplete();
        }
    }

    /**
     * Same shape as showLocationRationale, for the microphone with its own labels and texts.
     */
    private void showMicRationale(@NonNull Context context, boolean permanentlyDenied) {
        if (permanentlyDenied) {
            analytics.logEvent(EventCategory.PERMISSION, UserAction.TAP, Permissions.PERMANENTLY_DENIED, "Mic", true);

            new AlertDialog.Builder(context).setPositiveButton(R.string.settings, (dialog, which) -> onMicSettingsClick(context, dialog, which)).
                    setNegativeButton(R.string.generic_dlg_btn_close, this::onMicCancelClick).setOnCancelListener(this::onMicDismiss)
                    .setTitle(R.string.title_guide_for_audio_record_permission)
                    .setMessage(R.string.message_guide_for_audio_record_permission_denied_permanently).show();
        } else {
            analytics.logEvent(EventCategory.PERMISSION, UserAction.TAP, Permissions.DENIED, "Mic", true);
            onComplete();
        }
    }

    @Override
    public void cancel() {
        // With a dialog held, it is dismissed. Without one but after showDialog (onComplete clears
        // the reference), the task completes. Either way the shared reference is cleared.
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        } else if (dialogShown) {
            onComplete();
        }
        dialog = null;
    }

    /**
     * If no branch matches, nothing is shown and the task is not completed here; this happens with
     * a non-empty neverAskAgain holding neither microphone nor coarse location while coarse is not
     * granted. Example: neverAskAgain = [ACCESS_FINE_LOCATION] and granted =
     * [ACCESS_COARSE_LOCATION] reach the last branch and show the scan dialog.
     */
    @Override
    public void onResult(@NonNull Context context, boolean permanentlyDenied, @NonNull List<String> granted, @NonNull List<String> neverAskAgain) {
        // When neverAskAgain is empty, the scan dialog is shown.
        if (neverAskAgain.isEmpty()) {
            showDialog((Activity) context);
        } else {
            // Microphone is checked before location. With only fine location refused, the
            // approximate location granted is enough for the scan dialog.
            if (neverAskAgain.contains(Manifest.permission.RECORD_AUDIO)) {

                showMicRationale(context, LocationPermissionsKt.isPermissionDenied(neverAskAgain, context, Manifest.permission.RECORD_AUDIO));
            } else if (neverAskAgain.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                showLocationRationale(context, LocationPermissionsKt.isCoarseLocationDenied(neverAskAgain, context));
            } else if (LocationPermissionsKt.containsCoarseLocation(granted)) {

                showDialog((Activity) context);
            }

        }
    }

    @Override
    public void onRationale(@NonNull Context context, @NonNull List<Permission> permissions, @Nullable Bundle bundle, Runnable runnable) {
        // A microphone entry flagged for rationale gets a confirm dialog, and the loop goes on.
        // The first location entry runs the continuation at once and ends the loop, so [COARSE,
        // FINE] runs it only once. A microphone entry without the flag gets nothing.
        for (Permission permission : permissions) {
            if (permission.getShowRationale() && Manifest.permission.RECORD_AUDIO.equals(permission.getName())) {

                new AlertDialog.Builder(context).setPositiveButton(R.string.confirm, (dialog, which) -> onRationaleConfirm(runnable, dialog, which)).setOnCancelListener(this::onMicRationaleDismiss)
                        .setTitle(R.string.title_rationale_for_audio_record_permission)
                        .setMessage(R.string.message_rationale_for_audio_record_permission)
                        .setOnCancelListener(this::onPermissionRationaleDismiss).show();

            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission.getName()) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.getName())) {

                runnable.run();
                break;

            }
        }
    }

    @Override
    public void execute() {
        // getContext is null when no activity observer is subscribed, so in that case the task
        // completes without asking for anything.
        if (getContext() instanceof Activity) {

            requestPermissions((Activity) getContext());

        } else {
            onComplete();
        }
    }

    @Override
    public void onComplete() {
        // Cleared before the superclass call, which does nothing once the task has finished, so
        // the field is emptied even on a repeated completion.
        dialog = null;
        super.onComplete();
    }
}
