/*
 * A fragment that shows three device requirements for connecting (Bluetooth, location and location
 * permission) and a connect button. It builds a SettingsPresenter from Bundle parameters, and null
 * parameters finish the host activity. The list rows are drawn from requirementStates. That object
 * is refreshed in onStart and through the SessionModule state callbacks, which are registered
 * while the view exists. The connect button checks DeviceState directly rather than
 * requirementStates. An optional EvnoRaListener is told about creation, so it must be set before
 * onCreate.
 */
package ht.spotlig.rcheck.internal.impl.ui.checkin.dual.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.checkin.dual.EvnoRaContract;
import ht.spotlig.rcheck.checkin.dual.settings.EvnoRaRequirement;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.base.PresenterFragment;
import ht.spotlig.rcheck.internal.device.DeviceState;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.EvnoRaInfo;
import ht.spotlig.rcheck.internal.mvp.contract.RequirementsView;
import ht.spotlig.rcheck.internal.mvp.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.SettingsPresenter;
import ht.spotlig.rcheck.modules.SessionModule;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.lib.util.NetworkUtils;

/**
 * Implementation of the dual checkin settings fragment.
 */
public class EvnoRaSettingsFragmentImpl extends PresenterFragment implements EvnoRaContract, ComponentProvider,
        RequirementsView, SessionModule.StateListener {

    @BindView(R.id.lv_dual_checkin_requirements)
    ListView mLvRequirements;

    @BindView(R.id.tv_dual_checkin_title)
    TextView mTvTitle;

    @BindView(R.id.tv_dual_checkin_text)
    TextView mTvText;

    @BindView(R.id.iv_dual_checkin)
    ImageView mIvStoreImage;

    @BindView(R.id.btn_dual_checkin_connect)
    Button mBtnConnect;

    /**
     * There is one slot per Requirement, indexed by ordinal and all false until onStart. It is
     * also the list adapter, so rows follow enum order.
     */
    private final EvnoRaRequirement requirementStates = new EvnoRaRequirement(new Boolean[]{false, false, false});

    Unbinder unbinder;

    /**
     * Only notified in onCreate and cleared in onDetach, so it takes effect only if it is set
     * before onCreate runs.
     */
    private EvnoRaContract.EvnoRaListener listener = null;

    @Override
    protected BasePresenter onCreatePresenter(Parcelable parameters) {
        return buildPresenter((EvnoRaPresenter.Parameters) parameters);
    }

    @Override
    protected Parcelable readParameters(Bundle bundle) {
        return parseParameters(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.track(Analytics.Screen.BLE_CHECKIN, Analytics.EventCategory.UI, Analytics.Action.SHOW, "Settings");

        if (null != listener) {
            listener.onSettingsCreated(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dual_checkin_settings_frg, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must run after binding because it writes to the bound views, and it skips the content
        // when no SettingsPresenter is attached.
        updateContent();
        // Registered only after the views are bound, because the callbacks call
        // updateConnectButton, which touches mBtnConnect.
        SessionModule.getInstance().addListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // All three states are read again on each start because the user may have changed them
        // outside this screen, for example in system settings.
        requirementStates.setState(EvnoRaRequirement.Requirement.BLUETOOTH.ordinal(),
                DeviceState.isBluetoothEnabled(getActivity()));
        requirementStates.setState(EvnoRaRequirement.Requirement.LOCATION.ordinal(),
                DeviceState.isLocationEnabled(getActivity()));
        requirementStates.setState(EvnoRaRequirement.Requirement.LOCATION_PERMISSION.ordinal(),
                DeviceState.hasLocationPermission(getActivity()));
        // Uses DeviceState.areRequirementsMet, not requirementStates, to decide whether the button
        // is enabled.
        updateConnectButton();
    }

    @Override
    public void onDetach() {
        // May be null when buildPresenter returned null for missing parameters.
        final SettingsPresenter presenter = (SettingsPresenter) getAttachedPresenter();
        if (presenter != null) {
            presenter.detachView();
        }
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Removed before unbinding so that no state callback reaches the cleared view fields.
        SessionModule.getInstance().removeListener(this);
        // unbinder is null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SessionModule.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public AppComponent getComponent() {
        // The host activity must implement ComponentProvider, or this cast throws
        // ClassCastException.
        return ((ComponentProvider) getActivity()).getComponent();
    }

    protected SettingsPresenter buildPresenter(EvnoRaPresenter.Parameters parameters) {
        // Finishes the host and returns null; updateContent and onDetach both check for a null
        // presenter.
        if (null == parameters) {
            getActivity().finish();
            return null;
        }
        return getComponent().getPresenterFactory().createSettingsPresenter(parameters);
    }

    protected EvnoRaPresenter.Parameters parseParameters(Bundle bundle) {
        // A null bundle yields null parameters, which makes buildPresenter finish the activity.
        return (bundle != null)
                ? (EvnoRaPresenter.Parameters) AppUtils.readFromBundle(bundle, EvnoRaPresenter.Parameters.class)
                : null;
    }

    @Override
    public void onLocationEnabled() {
        // Each state callback updates a single slot and then recomputes the connect button.
        requirementStates.setState(EvnoRaRequirement.Requirement.LOCATION.ordinal(), true);
        updateConnectButton();
    }

    @Override
    public void onLocationDisabled() {
        requirementStates.setState(EvnoRaRequirement.Requirement.LOCATION.ordinal(), false);
        updateConnectButton();
    }

    @Override
    public void onBluetoothEnabled() {
        requirementStates.setState(EvnoRaRequirement.Requirement.BLUETOOTH.ordinal(), true);
        updateConnectButton();
    }

    @Override
    public void onBluetoothDisabled() {
        requirementStates.setState(EvnoRaRequirement.Requirement.BLUETOOTH.ordinal(), false);
        updateConnectButton();
    }

    @Override
    public void onLocationPermissionGranted() {
        requirementStates.setState(EvnoRaRequirement.Requirement.LOCATION_PERMISSION.ordinal(), true);
        updateConnectButton();
    }

    @Override
    public void onPermissionChecked(boolean granted) {
        // Replaces the row click listener so the permission row reflects the latest check.
        setupRequirementClicks(granted);
    }

    @Override
    public void setListener(EvnoRaContract.EvnoRaListener listener) {
        this.listener = listener;
    }

    @Override
    public EvnoRaPresenter getPresenter() {
        return (EvnoRaPresenter) getAttachedPresenter();
    }

    private void updateContent() {
        final SettingsPresenter presenter = (SettingsPresenter) getAttachedPresenter();
        if (presenter == null) {
            return;
        }
        final EvnoRaInfo.Content content = presenter.getContent();
        // The content supplies resource ids for the title, text and image.
        mTvTitle.setText(getString(content.titleRes));
        mTvText.setText(getString(content.textRes));
        mIvStoreImage.setImageResource(content.imageRes);
        updateConnectButton();
        mLvRequirements.setAdapter(requirementStates);
        // Starts with false, so the permission row asks for the permission until
        // onPermissionChecked(true) arrives.
        setupRequirementClicks(false);
    }

    private void setupRequirementClicks(final boolean gotPermission) {
        mLvRequirements.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list position is read as an enum ordinal; position 0 is the first Requirement
                // constant.
                final EvnoRaRequirement.Requirement requirement = EvnoRaRequirement.Requirement.values()[position];
                switch (requirement) {
                    case BLUETOOTH:
                        // A row acts only when its requirement is unmet; tapping a row that is
                        // already satisfied does nothing.
                        if (!DeviceState.isBluetoothEnabled(getActivity())) {
                            Analytics.track(Analytics.Screen.BLE_CHECKIN, Analytics.EventCategory.APP, Analytics.Action.TAP, "ServicesSettings", "Bluetooth", true);
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // Request code 0. The new Bluetooth state shows up through onStart or
                            // onBluetoothEnabled rather than a result handler.
                            startActivityForResult(enableIntent, 0);
                        }
                        break;
                    case LOCATION:
                        if (!DeviceState.isLocationEnabled(getActivity())) {
                            Analytics.track(Analytics.Screen.BLE_CHECKIN, Analytics.EventCategory.APP, Analytics.Action.TAP, "ServicesSettings", "Location", true);
                            ((SettingsPresenter) getAttachedPresenter()).openLocationSettings(getActivity());
                        }
                        break;
                    case LOCATION_PERMISSION:
                        // true opens the app's permission settings; false asks for the permission
                        // at runtime through the presenter.
                        if (gotPermission) {
                            Analytics.track(Analytics.Screen.BLE_CHECKIN, Analytics.EventCategory.PERMISSION, Analytics.Action.TAP, "PermissionSettings", "Location", true);
                            ((SettingsPresenter) getAttachedPresenter()).openPermissionSettings(getActivity());
                        }
                        else {
                            Analytics.track(Analytics.Screen.BLE_CHECKIN, Analytics.EventCategory.PERMISSION, Analytics.Action.TAP, "Permission", "Location", true);
                            ((SettingsPresenter) getAttachedPresenter()).requestLocationPermission((Context) getActivity());
                        }
                        break;
                }
            }
        });
    }

    private void updateConnectButton() {
        // Each call replaces the click listener, so at most one connect handler is attached at a
        // time.
        if (DeviceState.areRequirementsMet(getActivity())) {
            mBtnConnect.setEnabled(true);
            mBtnConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network is checked at tap time, not when the button is enabled, so an
                    // enabled button can still be refused here.
                    if (NetworkUtils.isConnected(getActivity())) {
                        Analytics.track(Analytics.Screen.BLE_CHECKIN, Analytics.EventCategory.UI, Analytics.Action.TAP, "Connection");
                        ((SettingsPresenter) getAttachedPresenter()).connect();
                    }
                    else {
                        // Without a connection, connect() is not called and an AlertDialog is
                        // built instead.
                        new AlertDialog.Builder(getActivity())
                                .a(R.string.dual_checkin_no_network_title)
                                .b(R.string.dual_checkin_no_network_message)
                                .a(R.string.generic_dlg_btn_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .c();
                    }
                }
            });
            mBtnConnect.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dual_checkin_btn));
        }
        else {
            mBtnConnect.setEnabled(false);
            // Removing the listener as well as disabling the button means no stale handler can
            // call connect().
            mBtnConnect.setOnClickListener(null);
            mBtnConnect.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.disabled_bg_color));
        }
    }
}
