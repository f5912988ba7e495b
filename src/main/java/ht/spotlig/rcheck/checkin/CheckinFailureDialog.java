/*
 * Reports a failed check-in and lets the user retry, close or open the check-in FAQ, in a dialog
 * that only those controls close. newInstance packs the beacon holder, the ultrasonic and GPS
 * beacons, a fab id and a global-checkin flag into the arguments, and onCreate unpacks them into
 * fields. onCreateView picks ultrasonic or GPS explanation content from those fields. A retry
 * builds a new BeaconTask from the same inputs and submits it through ActivityProvider.
 */
package ht.spotlig.rcheck.checkin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.GpsBeacon;
import ht.spotlig.rcheck.internal.ui.BaseDialogFragment;
import ht.spotlig.rcheck.modules.ActivityProvider;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.task.BeaconTask;
import ht.spotlig.rcheck.web.WebWindow;

public class CheckinFailureDialog extends BaseDialogFragment {

    public static CheckinFailureDialog newInstance(ScanBeaconDialog.BeaconInfoHolder beaconInfoHolder, UltrasonicBeacon ultrasonicBeacon, GpsBeacon gpsBeacon, int fabId, boolean globalCheckin) {

        CheckinFailureDialog f = new CheckinFailureDialog();

        Bundle args = new Bundle();
        args.putParcelable("beaconInfoHolder", beaconInfoHolder);
        args.putParcelable("ultrasonicBeacon", ultrasonicBeacon);
        args.putParcelable("gpsBeacon", gpsBeacon);
        args.putInt("fabId", fabId);
        args.putBoolean("globalCheckin", globalCheckin);
        f.setArguments(args);
        f.setShowsDialog(true);

        return f;

    }

    /**
     * The defaults hold when the fragment has no arguments. Any of the three objects may be null,
     * and the branches below test which one is set.
     */
    private ScanBeaconDialog.BeaconInfoHolder beaconInfoHolder = null;
    private UltrasonicBeacon ultrasonicBeacon = null;
    private GpsBeacon gpsBeacon = null;
    private int fabId = 0;

    private boolean globalCheckin = false;
    @BindView(R.id.checkin_failure_description_frame)
    ViewGroup mCheckinFailureDescriptionFrame;
    Unbinder unbinder;

    @BindView(R.id.tv_checkin_failure_title)
    TextView mTvCheckinFailureTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            beaconInfoHolder = bundle.getParcelable("beaconInfoHolder");
            ultrasonicBeacon = bundle.getParcelable("ultrasonicBeacon");
            gpsBeacon = bundle.getParcelable("gpsBeacon");
            fabId = bundle.getInt("fabId", 0);
            globalCheckin = bundle.getBoolean("globalCheckin", false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back press and outside touches are ignored, so only the buttons and the support link end
        // the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_checkin_failure, container, false);

        // Binding must come first because it fills mCheckinFailureDescriptionFrame and
        // mTvCheckinFailureTitle, which are used just below.
        unbinder =  ButterKnife.bind(this,view);

        // Ultrasonic content is chosen when an ultrasonic beacon is set or the check-in is global;
        // otherwise GPS content is used. For example, a GPS-only failure with globalCheckin false
        // gets dlg_checkin_failure_gps. With attachToRoot true the content is added to the frame
        // and the frame itself is returned, so the lookups below search the frame.
        View dslContent = inflater.inflate(ultrasonicBeacon != null || globalCheckin ? R.layout.dlg_checkin_failure_ultrasonic : R.layout.dlg_checkin_failure_gps, mCheckinFailureDescriptionFrame, true);

        mTvCheckinFailureTitle.setText(R.string.checkin_dlg_failure_notfound_title);

        TextView label = ButterKnife.findById(dslContent, R.id.tv_checkin_failure_label);
        // The null check covers content without this view. When there is neither an ultrasonic
        // beacon nor the global flag, the layout's own text is kept.
        if (label != null) {
            if (ultrasonicBeacon != null) {
                // The store name comes from the holder's spotHint and is null when no holder was
                // passed.
                label.setText(getString(R.string.checkin_dlg_failure_ultrasonic_notfound_store_description, getStoreName()));
            } else if (globalCheckin) {
                label.setText(R.string.checkin_dlg_failure_ultrasonic_notfound_global_description);
            }
        }


        TextView description = ButterKnife.findById(dslContent, R.id.tv_checkin_failure_description);
        if (description != null) {
            if (ultrasonicBeacon != null) {
                description.setText(R.string.checkin_dlg_failure_ultrasonic_notfound_store_description2);
            } else if (globalCheckin) {
                description.setText(R.string.checkin_dlg_failure_ultrasonic_notfound_global_description2);
            }
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder!=null) {
            unbinder.unbind();
        }
    }


    @OnClick({R.id.btn_retry, R.id.btn_close, R.id.tv_link_support})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                Analytics.trackEvent(Analytics.EventCategory.CHECKIN, Analytics.Action.TAP, "Close");
                // dismissAllowingStateLoss dismisses even after the activity has saved its state,
                // where dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_link_support:
                Analytics.trackEvent(Analytics.EventCategory.CHECKIN, Analytics.Action.TAP, "FAQ");
                startActivity(WebWindow.newIntent(getActivity(), WebWindow.FaqCategory.CHECKIN));
                dismissAllowingStateLoss();
                break;
            case R.id.btn_retry:
                Analytics.trackEvent(Analytics.EventCategory.CHECKIN, Analytics.Action.TAP, "Retry");

                BeaconTask task;

                // Retry uses the most specific data available: the ultrasonic beacon first, then
                // the GPS beacon, each with the holder, and otherwise only the fab id.
                if (ultrasonicBeacon != null) {
                    task = new BeaconTask(beaconInfoHolder, ultrasonicBeacon, fabId);
                } else if (gpsBeacon != null) {
                    task = new BeaconTask(beaconInfoHolder, gpsBeacon, fabId);
                } else {
                    task = new BeaconTask(fabId);
                }

                // The task is sent at HIGH priority, and the dialog closes without waiting for its
                // outcome.
                ActivityProvider.getInstance().submit(task, ActivityProvider.Request.Priority.HIGH, true);
                dismissAllowingStateLoss();
                break;
        }
    }


    private String getStoreName() {
        return beaconInfoHolder != null ? beaconInfoHolder.spotHint : null;
    }

    @Override
    protected int getThemeResId() {
        return R.style.Theme_Rcheck_Dialog;
    }
}
