/*
 * Shows why a check-in failed and lets the user close, retry, or open the check-in help page.
 * newInstance stores a beacon hint holder, an ultrasonic or GPS beacon, a fab id and a global flag
 * in the arguments; onCreate restores them into fields, and onCreateView picks the image and texts
 * from them. Retry builds a new CheckinTask from those same fields and enqueues it on the shared
 * check-in queue at high priority before dismissing. onDismiss reports completion to that queue
 * when the base class allows it.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import analytics.tracker.sdk.core.event.type.EventAction;
import analytics.tracker.sdk.core.event.type.EventCategory;

import app.core.lib.shared.base.internal.widget.dialog.BaseDialog;
import app.core.lib.shared.checkin.internal.queue.model.priority.TaskPriority;
import app.core.lib.shared.checkin.internal.task.impl.checkin.CheckinTask;

import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.GpsBeacon;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import ht.spotlig.rcheck.lib.web.web.WebWindow;

public class CheckinFailureDialog extends BaseDialog {
    /**
     * Any of the parcelable arguments may be null; onClick and onCreateView treat a null beacon as
     * absent.
     */
    public static CheckinFailureDialog newInstance(ScanBeaconDialog.BeaconInfoHolder beaconInfoHolder, UltrasonicBeacon ultrasonicBeacon, GpsBeacon gpsBeacon, int fabId, boolean globalCheckin) {
        CheckinFailureDialog fragment = new CheckinFailureDialog();
        Bundle args = new Bundle();
        args.putParcelable("beaconInfoHolder", beaconInfoHolder);
        args.putParcelable("ultrasonicBeacon", ultrasonicBeacon);
        args.putParcelable("gpsBeacon", gpsBeacon);
        args.putInt("fabId", fabId);
        args.putBoolean("globalCheckin", globalCheckin);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * These defaults hold when the fragment has no arguments: no holder or beacons, fab id 0, and
     * a non-global check-in.
     */
    private ScanBeaconDialog.BeaconInfoHolder beaconInfoHolder = null;
    private UltrasonicBeacon ultrasonicBeacon = null;
    private GpsBeacon gpsBeacon = null;
    private int fabId = 0;
    private boolean globalCheckin = false;

    /**
     * Supplies the holder's spotHint for the ultrasonic store message; it is null when no holder
     * was passed.
     */
    private String getBeaconName() {
        return (beaconInfoHolder != null) ? beaconInfoHolder.spotHint : null;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                tracker.trackEvent(EventCategory.CHECKIN, EventAction.TAP, "Close");
                // dismissAllowingStateLoss closes the dialog even after the host's state has been
                // saved, a point at which dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.btn_retry:
                tracker.trackEvent(EventCategory.CHECKIN, EventAction.TAP, "Retry");
                // Retry with the same beacon source that failed, if any
                if (ultrasonicBeacon != null) {
                    // Checked first, so when both beacons are set the ultrasonic one is retried
                    // and the GPS beacon is ignored.
                    checkinQueue.enqueue(new CheckinTask(tracker, userInfoModule, beaconInfoHolder, ultrasonicBeacon, fabId), TaskPriority.HIGH, true);
                } else if (gpsBeacon != null) {
                    checkinQueue.enqueue(new CheckinTask(tracker, userInfoModule, beaconInfoHolder, gpsBeacon, fabId), TaskPriority.HIGH, true);
                } else {
                    // With neither beacon, the task gets no holder or beacon, only the tracker,
                    // the user module and the fab id.
                    checkinQueue.enqueue(new CheckinTask(tracker, userInfoModule, fabId), TaskPriority.HIGH, true);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.tv_link_support:
                tracker.trackEvent(EventCategory.CHECKIN, EventAction.TAP, "FAQ");
                WebWindow.TabType webWindowTabType = WebWindow.TabType.CHECKIN;
                Intent intent = WebWindow.createIntent(getContext(), webWindowTabType);
                startActivity(intent);
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            beaconInfoHolder = args.getParcelable("beaconInfoHolder");
            ultrasonicBeacon = args.getParcelable("ultrasonicBeacon");
            gpsBeacon = args.getParcelable("gpsBeacon");
            // The fallbacks 0 and false match the field initializers when a key is missing.
            fabId = args.getInt("fabId", 0);
            globalCheckin = args.getBoolean("globalCheckin", false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected int getThemeResId() {
        return R.style.ThemeOverlay_RakutenCheck_Dialog;
    }

    /**
     * Passed into each CheckinTask that the retry button builds.
     */
    UserInfoModule userInfoModule;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (shouldCompleteOnDismiss()) {
            checkinQueue.onComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * The four views below are set by the generated binding during ButterKnife.bind in
     * onCreateView and cleared by unbind in onDestroyView, so they can be used only between those
     * calls.
     */
    TextView mTvCheckinFailureTitle;

    TextView tvCheckinFailureLabel;

    TextView tvCheckinFailureDescription;

    ImageView ivCheckinFailureImage;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dlg_checkin_failure, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // The title is the same in every case; only the image, label and description vary.
        mTvCheckinFailureTitle.setText(R.string.checkin_dlg_failure_notfound_title);

        // GPS failure layout only for a store check-in without an ultrasonic beacon
        if (globalCheckin || ultrasonicBeacon != null) {
            // Example cases: with an ultrasonic beacon, this image shows with the store message
            // filled from getBeaconName; with globalCheckin true and no ultrasonic beacon, this
            // image shows with the global texts; with globalCheckin false and only a GPS beacon or
            // none, the else branch runs.
            ivCheckinFailureImage.setImageResource(R.drawable.img_dlg_checkin_ultrasonic_notfound);
            if (ultrasonicBeacon != null) {
                tvCheckinFailureLabel.setText(getString(R.string.checkin_dlg_failure_ultrasonic_notfound_store_description, getBeaconName()));
                tvCheckinFailureDescription.setText(R.string.checkin_dlg_failure_ultrasonic_notfound_store_description2);
            } else {
                tvCheckinFailureLabel.setText(R.string.checkin_dlg_failure_ultrasonic_notfound_global_description);
                tvCheckinFailureDescription.setText(R.string.checkin_dlg_failure_ultrasonic_notfound_global_description2);
            }
        } else {
            ivCheckinFailureImage.setImageResource(R.drawable.img_dlg_checkin_gps_notfound);
            tvCheckinFailureLabel.setText(R.string.checkin_dlg_failure_gps_notfound_description);
            // In the GPS case only the label carries text, and the second line is removed from the
            // layout.
            tvCheckinFailureDescription.setVisibility(View.GONE);
        }
        return rootView;
    }
}
