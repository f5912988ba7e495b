/*
 * Shows the dual check-in settings screen: a title, text and image taken from the presenter's
 * content, a list of requirement rows (Bluetooth, location, location permission), and a connect
 * button. Row state lives in one adapter and is fed from three places: live checks on
 * serviceStatus in t1, the onBluetooth/onLocation callbacks, and the permission grant or denial
 * callbacks. The services module listener is registered at the end of f and removed in n1. Tapping
 * a row opens the matching system screen or permission request, while the connect button is
 * enabled only when serviceStatus reports all requirements met. A pending-permission flag is saved
 * in e and read back in f so that an interrupted request is issued again.
 */
package ht.spotlig.rcheck.feature.dual.internal.impl.dual.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valvilio.check.lib.utils.NetworkUtils;

import shared.core.feature.api.dual.checkin.view.model.content.Content;
import shared.core.feature.api.dual.checkin.view.settings.DualCheckinSettingsFragment;
import shared.core.feature.api.dual.checkin.view.settings.DualCheckinSettingsView;
import shared.core.feature.api.dual.checkin.widget.adapter.settings.requirement.RequirementsAdapter;
import shared.core.feature.impl.services.status.checker.device.ServiceStatusChecker;
import shared.core.feature.impl.ui.base.args.ArgumentUtils;
import shared.core.feature.impl.ui.base.fragment.mvp.BaseMvpFragment;
import shared.core.ui.theme.ThemeUtils;

import tracking.sdk.client.core.event.model.TrackingAction;
import tracking.sdk.client.core.event.model.TrackingCategory;
import tracking.sdk.client.core.event.model.TrackingScreen;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenterView;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;

public class EvnoRaSettingsFragmentImpl extends
        BaseMvpFragment<EvnoRaPresenterView, DualCheckinSettingsView, EvnoRaPresenter.Parameters>
        implements DualCheckinSettingsView, DualCheckinSettingsFragment, ServicesModule.ServicesListener {
    /**
     * Queried for Bluetooth, location and permission state whenever rows are refreshed, the button
     * is re-evaluated or a row is tapped.
     */
    ServiceStatusChecker serviceStatus;

    /**
     * Delivers service changes to this fragment between addListener at the end of f and
     * removeListener in n1.
     */
    ServicesModule servicesModule;

    /**
     * These five views are assigned by EvnoRaSettingsFragmentImpl_ViewBinding and nulled by its
     * unbind, so they are usable only between those calls.
     */
    ListView mLvRequirements;
    TextView mTvTitle;
    TextView mTvText;
    ImageView mIvStoreImage;
    Button mBtnConnect;

    /**
     * Three flags, all false at first and addressed by Requirement ordinal, so every row shows as
     * unmet until t1 or a callback updates it.
     */
    private final RequirementsAdapter requirementsAdapter = new RequirementsAdapter(new Boolean[]{false, false, false});
    /**
     * Stays null until setListener is called and is cleared again in q1, so onFragmentCreated only
     * reaches a listener set before c runs.
     */
    private DualCheckinSettingsFragment.Listener settingsListener = null;
    /**
     * Set true after a permission request from a row tap and cleared on grant or denial; it
     * survives recreation through the bundle key written in e and read in f.
     */
    private Boolean hasPendingPermissionRequest = false;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated layout detached, so the container only supplies layout
        // parameters.
        return inflater.inflate(R.layout.dual_checkin_settings_frg, container, false);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        tracker.track(getTrackingScreen(), TrackingCategory.UI, TrackingAction.SHOW, "Settings");
        // A listener set after this point never gets the created notification.
        if (settingsListener != null) {
            settingsListener.onFragmentCreated(this);
        }
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        // This key must match the one read in f, or the pending request is lost on recreation.
        outState.putBoolean("DualCheckinSettingsFragment#hasPendingPermissionRequest", hasPendingPermissionRequest);
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        // A null bundle means a fresh start, so the field keeps its current value.
        if (savedInstanceState != null) {
            hasPendingPermissionRequest = savedInstanceState
                    .getBoolean("DualCheckinSettingsFragment#hasPendingPermissionRequest", false);
        }
        if (hasPendingPermissionRequest) {
            // issue again the permission request that was still pending when the state was saved
            getPresenter().requestLocationPermission(A0(), hasPendingPermissionRequest);
        }

        // updateView attaches the adapter and sets up the button first, so callbacks from the
        // services module only arrive once those views are wired.
        updateView();
        servicesModule.addListener(this);
    }

    @Override
    public void n1() {
        // Pairs with addListener in f; without it the module would keep calling into this fragment
        // after n1.
        servicesModule.removeListener(this);
        super.n1();
    }

    @Override
    public void q1() {
        EvnoRaPresenter uniPresenter = getPresenter();
        // The presenter can be null here, so it is checked before release.
        if (uniPresenter != null) {
            uniPresenter.release();
        }
        settingsListener = null;
        super.q1();
    }

    @Override
    public void t1() {
        super.t1();
        // All three rows are re-read from live checks, because the system state can change while
        // another screen is in front, for example after a row tap opens settings.
        requirementsAdapter.updateRequirement(RequirementsAdapter.Requirement.BLUETOOTH.ordinal(), serviceStatus.isBluetoothEnabled(A0()));
        requirementsAdapter.updateRequirement(RequirementsAdapter.Requirement.LOCATION.ordinal(), serviceStatus.isLocationEnabled(A0()));
        requirementsAdapter.updateRequirement(RequirementsAdapter.Requirement.LOCATION_PERMISSION.ordinal(), serviceStatus.hasLocationPermission(A0()));
        updateConnectButton();
    }

    @Override
    public TrackingScreen getTrackingScreen() {
        return TrackingScreen.BLE_CHECKIN;
    }

    /**
     * Narrows the base presenter to the concrete type callers need.
     */
    @Override
    public EvnoRaPresenter getEvnoRaPresenter() {
        return (EvnoRaPresenter) getPresenter();
    }

    @Override
    public void setListener(DualCheckinSettingsFragment.Listener listener) {
        settingsListener = listener;
    }

    @Override
    public void onLocationDisabled() {
        requirementsAdapter.updateRequirement(RequirementsAdapter.Requirement.LOCATION.ordinal(), false);
        updateConnectButton();
    }

    @Override
    public void onBluetoothEnabled() {
        requirementsAdapter.updateRequirement(RequirementsAdapter.Requirement.BLUETOOTH.ordinal(), true);
        updateConnectButton();
    }

    @Override
    public void onBluetoothDisabled() {
        requirementsAdapter.updateRequirement(RequirementsAdapter.Requirement.BLUETOOTH.ordinal(), false);
        updateConnectButton();
    }

    @Override
    public void onLocationEnabled() {
        requirementsAdapter.updateRequirement(RequirementsAdapter.Requirement.LOCATION.ordinal(), true);
        updateConnectButton();
    }

    @Override
    public void onLocationPermissionGranted() {
        // Clearing the flag stops f from issuing the request again after the next recreation.
        hasPendingPermissionRequest = false;
        requirementsAdapter.updateRequirement(RequirementsAdapter.Requirement.LOCATION_PERMISSION.ordinal(), true);
        updateConnectButton();
    }

    @Override
    public void onLocationPermissionDenied(boolean shouldShowRationale) {
        // The row is not marked here; it stays unmet.
        hasPendingPermissionRequest = false;
        // Rewires row taps so that, when shouldShowRationale is true, the next tap on the
        // permission row opens the app settings instead of asking again.
        setupRequirementClicks(shouldShowRationale);
    }

    private void updateView() {
        Content content = getPresenter().getContent();
        mTvTitle.setText(c(content.titleRes));
        mTvText.setText(c(content.textRes));
        // Title, text and image all come from the presenter's content, so getPresenter must be
        // non-null when this runs.
        mIvStoreImage.setImageResource(content.imageRes);

        updateConnectButton();

        mLvRequirements.setAdapter(requirementsAdapter);
        // The rationale starts as false, so the first tap on the permission row always sends a
        // permission request.
        setupRequirementClicks(false);
    }

    private void updateConnectButton() {
        // The click listener is set again on every call, and the disabled branch removes it so a
        // stale listener cannot fire.
        if (serviceStatus.areRequirementsMet(A0())) {
            mBtnConnect.setEnabled(true);
            mBtnConnect.setOnClickListener(v -> {
                // Network availability is checked at tap time, not when the button was enabled, so
                // a dropped connection shows the dialog instead of calling connect.
                if (NetworkUtils.isNetworkAvailable(A0())) {
                    tracker
                            .track(getTrackingScreen(), TrackingCategory.UI, TrackingAction.TAP, "Connection");
                    getPresenter().connect();
                } else {
                    new AlertDialog.Builder(A0())
                            .c(R.string.dual_checkin_no_network_title)
                            .b(R.string.dual_checkin_no_network_message)
                            .c(R.string.generic_dlg_btn_close, (dialog, which) -> dialog.dismiss())
                            .c();
                }
            });
            mBtnConnect.setBackgroundColor(
                    ContextCompat.a(A0(), R.color.dual_checkin_color_primary_variant));
        } else {
            mBtnConnect.setEnabled(false);
            mBtnConnect.setOnClickListener(null);
            Context context = A0();
            mBtnConnect.setBackgroundColor(ThemeUtils.resolveColor(context, R.attr.colorNeutral));
        }
    }

    private void setupRequirementClicks(final boolean shouldShowRationale) {
        // Each call replaces the previous listener, and shouldShowRationale is captured here,
        // staying fixed until the next call.
        mLvRequirements.setOnItemClickListener((parent, itemView, position, id) -> {
            // The list position maps directly to a Requirement ordinal, so the row order must
            // match the enum order.
            RequirementsAdapter.Requirement requirement = RequirementsAdapter.Requirement.values()[position];
            switch (requirement) {
                case LOCATION:
                    // Tapping a row whose service is already on does nothing.
                    if (!serviceStatus.isLocationEnabled(A0())) {
                        tracker
                                .trackDetailed(getTrackingScreen(), TrackingCategory.APP, TrackingAction.TAP,
                                        "ServicesSettings", "Location", true);
                        getPresenter().openLocationSettings(A0());
                    }
                    break;
                case LOCATION_PERMISSION:
                    if (shouldShowRationale) {
                        tracker
                                .trackDetailed(getTrackingScreen(), TrackingCategory.PERMISSION,
                                        TrackingAction.TAP, "PermissionSettings", "Location", true);
                        getPresenter().openAppSettings((Context) A0());
                    } else {
                        tracker
                                .trackDetailed(getTrackingScreen(), TrackingCategory.PERMISSION, TrackingAction.TAP,
                                        "Permission", "Location", true);
                        // The current flag is passed before it is set, so the first tap passes
                        // false and later taps pass true until a grant or denial clears it.
                        getPresenter().requestLocationPermission(A0(), hasPendingPermissionRequest);
                        hasPendingPermissionRequest = true;
                    }
                    break;
                case BLUETOOTH:
                    if (!serviceStatus.isBluetoothEnabled(A0())) {
                        tracker
                                .trackDetailed(getTrackingScreen(), TrackingCategory.APP, TrackingAction.TAP,
                                        "ServicesSettings", "Bluetooth", true);
                        // Asks the system to turn Bluetooth on; the row updates later through t1
                        // or onBluetoothEnabled, not here.
                        startActivityForResult(
                                new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected EvnoRaPresenter.Parameters createParameters(Bundle arguments) {
        // Null arguments yield null parameters; otherwise the bundle is decoded into a Parameters
        // instance.
        if (arguments != null) {
            return (EvnoRaPresenter.Parameters) ArgumentUtils.fromBundle(arguments, EvnoRaPresenter.Parameters.class);
        }
        return null;
    }
}
