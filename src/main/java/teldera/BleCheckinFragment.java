/*
 * Shows a check-in setup screen with four service rows (Bluetooth on, Bluetooth permission,
 * location on, location permission) and a connect button. Row state reaches the adapter three
 * ways: onStart rereads it from serviceChecker, ServicesModule listener callbacks flip the on/off
 * rows, and the presenter's permission callbacks mark grants or record whether a denial is
 * permanent. A row tap uses that state to pick a system settings page, a permission request or the
 * app settings page. Most of these updates then recompute the button from serviceChecker.isReady.
 * Views are built and the listener registered in onViewStateRestored, and the listener is removed
 * in onDestroyView.
 */
package teldera;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.beacon2.BleAvailability;
import app.binding.EvnoRaSettingsFrgBinding;
import app.checkin.CheckinMode;
import evnora.EvnoRaHost;
import evnora.ProgressView;
import events.EventCategory;
import events.Screen;
import events.UserAction;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaFragmentPresenter;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;
import app.mvp.base.ParcelableStateHost;
import app.util.Encoder;
import servicestatus.ServiceStatusAdapter;
import app.util2.ThemeAttrs;
import app.deeplink.AppUtils;

/**
 * Parameters come from parseParams, and this class itself is the ProgressView.
 * ServicesModule.StateListener is how Bluetooth and location toggles reach it while it is
 * registered.
 */
public class BleCheckinFragment
        extends ParcelableStateHost<EvnoRaFragmentPresenter, ProgressView, EvnoRaPresenter.Parameters>
        implements ProgressView, EvnoRaHost, ServicesModule.StateListener {

    /**
     * One status per ServiceItem, addressed by ordinal. Every row starts false until onStart reads the
     * real state.
     */
    private final ServiceStatusAdapter adapter = new ServiceStatusAdapter(
            new Boolean[]{Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE});

    /**
     * Set by BleCheckinInjector, not here. Both fields are null until injected and are first used
     * in onViewStateRestored.
     */
    BleAvailability serviceChecker;
    ServicesModule servicesModule;

    /**
     * Given through setListener. onCreate notifies it only if it was set before onCreate ran, and
     * onDetach clears it.
     */
    private HostListener callback = null;
    /**
     * Both flags start false, so the first tap on a permission row asks for the permission. Once
     * the presenter reports a permanent denial, taps open the app settings page instead.
     */
    private boolean bluetoothPermanentlyDenied = false;
    private boolean locationPermanentlyDenied = false;
    private EvnoRaSettingsFrgBinding binding;

    /**
     * Logs the tap before asking serviceChecker to request enabling Bluetooth from the current
     * activity.
     */
    private void openBluetoothSettings() {
        loggable.logEvent(getScreen(), EventCategory.APP, UserAction.TAP, "ServicesSettings", "Bluetooth", true);
        serviceChecker.requestEnableBluetooth(getActivity());
    }

    private void requestBluetoothPermission() {
        if (bluetoothPermanentlyDenied) {
            loggable.logEvent(getScreen(), EventCategory.PERMISSION, UserAction.TAP, "PermissionSettings", "Bluetooth", true);
            getPresenter().openAppSettings(getActivity());
        } else {
            loggable.logEvent(getScreen(), EventCategory.PERMISSION, UserAction.TAP, "Permission", "Bluetooth", true);
            getPresenter().requestBluetoothPermissions(getActivity());
        }
    }

    /**
     * The row position is used directly as an index into ServiceItem.values(), so the adapter rows
     * must follow the enum's declaration order.
     */
    private void onOptionClick(AdapterView<?> adapter, View view, int position, long id) {
        switch (ServiceStatusAdapter.ServiceItem.values()[position]) {
            case BLUETOOTH:
                // A tap does nothing while Bluetooth is already on. On Android 12 (API 31) and up,
                // a missing Bluetooth permission is requested first; otherwise the enable request
                // runs.
                if (!serviceChecker.isBluetoothEnabled(getActivity())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                            !serviceChecker.hasBluetoothPermissions(getActivity())) {
                        requestBluetoothPermission();
                    } else {
                        openBluetoothSettings();
                    }
                }
                break;
            case BLUETOOTH_PERMISSION:
                // Below Android 12 this condition is always false, so there the permission row
                // behaves exactly like the LOCATION row.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        !serviceChecker.hasBluetoothPermissions(getActivity())) {
                    requestBluetoothPermission();
                    break;
                }
                // permission already granted: falls through to the location check
            case LOCATION:
                if (!serviceChecker.isLocationEnabled(getActivity())) {
                    loggable.logEvent(getScreen(), EventCategory.APP, UserAction.TAP, "ServicesSettings", "Location", true);
                    getPresenter().openLocationSettings(getActivity());
                }
                break;
            case LOCATION_PERMISSION:
                if (locationPermanentlyDenied) {
                    loggable.logEvent(getScreen(), EventCategory.PERMISSION, UserAction.TAP, "PermissionSettings", "Location", true);
                    getPresenter().openAppSettings(getActivity());
                } else {
                    loggable.logEvent(getScreen(), EventCategory.PERMISSION, UserAction.TAP, "Permission", "Location", true);
                    getPresenter().requestLocationPermissions(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Matches DialogInterface.OnClickListener so it can be passed as a method reference; the
     * button id is ignored.
     */
    private static void dismissDialog(DialogInterface dialog, int clickedBtnId) {
        dialog.dismiss();
    }

    private void onCheckinClick(View v) {
        // Without a network the connection is not started, and the dialog only offers a close
        // button.
        if (Encoder.isNetworkAvailable(getActivity())) {
            loggable.log(getScreen(), EventCategory.UI, UserAction.TAP, "Connection");
            getPresenter().startConnection();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dual_checkin_no_network_title)
                    .setMessage(R.string.dual_checkin_no_network_message)
                    .setPositiveButton(R.string.generic_dlg_btn_close, BleCheckinFragment::dismissDialog)
                    .show();
        }
    }

    private void bindOptionListener() {
        // Needs binding, so it is only valid between onCreateView and onDestroyView. The lambda
        // reads the denial flags at tap time.
        binding.lvEvnoRaRequirements.setOnItemClickListener((adapter, view, position, id) -> onOptionClick(adapter, view, position, id));
    }

    /**
     * Title, text and icon resources come from the presenter's check-in mode settings. The button
     * is evaluated before the adapter and click listener are attached.
     */
    private void setupViews() {
        CheckinMode.ModeSettings settings = getPresenter().getCheckinState();
        binding.tvEvnoRaTitle.setText(getString(settings.titleRes));
        binding.tvEvnoRaText.setText(getString(settings.messageRes));
        binding.ivEvnoRa.setImageResource(settings.iconRes);
        updateCheckinButton();
        binding.lvEvnoRaRequirements.setAdapter(adapter);
        bindOptionListener();
    }

    /**
     * Enabled state, click listener and colour change together. When not ready the listener is
     * removed, so the button does nothing. The ready colour is a fixed colour resource; the other
     * is resolved from the theme's colorNeutral attribute. Relies on both serviceChecker and
     * binding being set.
     */
    private void updateCheckinButton() {
        if (serviceChecker.isReady(getActivity())) {
            binding.btnEvnoRaConnect.setEnabled(true);
            binding.btnEvnoRaConnect.setOnClickListener(v -> onCheckinClick(v));
            binding.btnEvnoRaConnect.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dual_checkin_color_primary_variant));
        } else {
            binding.btnEvnoRaConnect.setEnabled(false);
            binding.btnEvnoRaConnect.setOnClickListener(null);
            binding.btnEvnoRaConnect.setBackgroundColor(ThemeAttrs.resolveAttrData(getActivity(), R.attr.colorNeutral));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with addListener in onViewStateRestored. Without it, later toggles would reach this fragment after
        // its views are gone.
        servicesModule.removeListener(this);
        super.onDestroyView();
        binding = null;
    }

    /**
     * A null bundle yields null parameters instead of a lookup.
     */
    @Override
    protected EvnoRaPresenter.Parameters parseParams(Bundle bundle) {
        return bundle != null
                ? AppUtils.getParcelableFromBundle(bundle, EvnoRaPresenter.Parameters.class)
                : null;
    }

    @Override
    public void onDetach() {
        // The presenter can be null here, so it is released only when one exists. The host
        // listener is dropped before super.
        EvnoRaPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.release();
        }
        callback = null;
        super.onDetach();
    }

    /**
     * Only stores the flag for the next tap on the Bluetooth or Bluetooth permission row; no row
     * status changes.
     */
    @Override
    public void showBluetoothPermissionDenied(boolean permanentlyDenied) {
        bluetoothPermanentlyDenied = permanentlyDenied;
        bindOptionListener();
    }

    /**
     * After a grant, the flow carries on to the enable request if Bluetooth is still off.
     */
    @Override
    public void showBluetoothPermissionGranted() {
        adapter.setStatus(ServiceStatusAdapter.ServiceItem.BLUETOOTH_PERMISSION.ordinal(), true);
        if (!serviceChecker.isBluetoothEnabled(getActivity())) {
            openBluetoothSettings();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows are re-read from the system on every onStart. Below Android 12 the Bluetooth permission
        // row is never set here and keeps its last value, which is false at first.
        adapter.setStatus(ServiceStatusAdapter.ServiceItem.BLUETOOTH.ordinal(), serviceChecker.isBluetoothEnabled(requireContext()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            adapter.setStatus(ServiceStatusAdapter.ServiceItem.BLUETOOTH_PERMISSION.ordinal(), serviceChecker.hasBluetoothPermissions(getActivity()));
        }
        adapter.setStatus(ServiceStatusAdapter.ServiceItem.LOCATION.ordinal(), serviceChecker.isLocationEnabled(getActivity()));
        adapter.setStatus(ServiceStatusAdapter.ServiceItem.LOCATION_PERMISSION.ordinal(), serviceChecker.hasLocationPermission(getActivity()));
        updateCheckinButton();
    }

    /**
     * Runs each time the view is recreated: setupViews rebinds the adapter and the click listener,
     * and the listener is registered again to match its removal in onDestroyView.
     */
    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        setupViews();
        servicesModule.addListener(this);
    }

    /**
     * Marks the Bluetooth row off and recomputes the button. onBluetoothEnabled,
     * onLocationDisabled and onLocationEnabled do the same for their rows.
     */
    @Override
    public void onBluetoothDisabled() {
        adapter.setStatus(ServiceStatusAdapter.ServiceItem.BLUETOOTH.ordinal(), false);
        updateCheckinButton();
    }

    @Override
    public void showLocationPermissionDenied(boolean permanentlyDenied) {
        locationPermanentlyDenied = permanentlyDenied;
        bindOptionListener();
    }


    @Override
    public void setListener(HostListener hostListener) {
        callback = hostListener;
    }

    @Override
    public void onBluetoothEnabled() {
        adapter.setStatus(ServiceStatusAdapter.ServiceItem.BLUETOOTH.ordinal(), true);
        updateCheckinButton();
    }

    @Override
    public void onLocationDisabled() {
        adapter.setStatus(ServiceStatusAdapter.ServiceItem.LOCATION.ordinal(), false);
        updateCheckinButton();
    }

    public Screen getScreen() {
        return Screen.BLE_CHECKIN;
    }

    @Override
    public void onLocationEnabled() {
        adapter.setStatus(ServiceStatusAdapter.ServiceItem.LOCATION.ordinal(), true);
        updateCheckinButton();
    }

    /**
     * The show event is logged on each onCreate, so a recreated fragment logs it again.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loggable.log(getScreen(), EventCategory.UI, UserAction.SHOW, "Settings");
        if (callback != null) {
            callback.onHostAttached(this);
        }
    }

    /**
     * Unlike showBluetoothPermissionGranted, this also recomputes the connect button.
     */
    @Override
    public void showLocationPermissionGranted() {
        adapter.setStatus(ServiceStatusAdapter.ServiceItem.LOCATION_PERMISSION.ordinal(), true);
        updateCheckinButton();
    }

    /**
     * attachToParent is false because the fragment framework adds the returned root to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EvnoRaSettingsFrgBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
