/*
 * Hosts the dual checkin screen by keeping one fragment at a time in the content frame: either a
 * connection view or a settings view, each built from the same CheckinSuccess. onCreate reads
 * Parameters from the intent and uses connectionChecker to pick the first view. The ResultView
 * callbacks showPointsResult and showSuccessDialog switch views later. connectionMode and
 * cancelEnabled record which view is up and whether back may leave it, and onBackPressed branches
 * on them.
 */
package teldera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.beacon2.BleAvailability;
import app.checkin.CheckinMode;
import app.components.ComponentInjector;
import app.mvp.base.ParcelablePresenterFragment;

import evnora.EvnoRaHost;
import evnora.ResultView;

import events.EventCategory;
import events.Screen;
import events.UserAction;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter.Parameters;

/**
 * Handles dual checkin flows
 */
public abstract class EvnoRaActivity extends ParcelablePresenterFragment<
        EvnoRaPresenter<ResultView, Parameters>, ResultView, Parameters> implements ResultView {

    /**
     * Package-private so EvnoRaActivityBinder can set it; onCreate reaches isReady on it
     * through showCheckinFragment.
     */
    BleAvailability connectionChecker;

    /**
     * True while the connection fragment is shown; every call that swaps fragments sets it, so
     * onBackPressed knows which view is up.
     */
    private boolean connectionMode = false;
    /**
     * Starts true and is only ever cleared, by onCheckinAgain; once false, back presses on the
     * connection view are ignored for the rest of this activity's life.
     */
    private boolean cancelEnabled = true;

    @Override protected void injectDependencies() {
        ComponentInjector.injectActivity(this);
    }

    /**
     * Reads Parameters from the intent extras through settings; handleIntent treats a null result
     * as nothing to show and leaves the content frame empty.
     */
    @Override protected Parameters parseParams(Intent intent) {
        return settings.readParcelableExtra(this, intent, Parameters.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dual_checkin_act);
        // The layout is set first so that R.id.content_frame exists for the fragment transaction
        // in showFragment.
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        final Parameters parameters = parseParams(intent);
        if(parameters != null) {
            showCheckinFragment(parameters);
        }
    }

    @Override public void onAttachFragment(Fragment f) {
        super.onAttachFragment(f);
        // Only EvnoRaHost fragments get the listener; once the host is ready, this activity
        // becomes its presenter's view.
        if(f instanceof EvnoRaHost) {
            ((EvnoRaHost) f).setListener(this::attachFragmentListener);
        }
    }

    /**
     * The EvnoRaFragment implementation calls this from its own onCreate, passing itself, so its
     * presenter gets this activity as host.
     */
    private void attachFragmentListener(EvnoRaHost f) {
        f.getPresenter().attachHost(this);
    }
    /**
     * Replace removes whatever fragment sits in the content frame, so only one flow view is
     * attached there, under the tag dual; the commit is carried out asynchronously.
     */
    private void showFragment(EvnoRaHost fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,(Fragment)fragment, "dual").commit();
    }
    @Override public Screen getScreen() {
        return Screen.BLE_CHECKIN;
    }

    // From the connection screen goes back to the settings screen, otherwise asks before closing
    @Override public void onBackPressed() {
        // Without a CheckinSuccess there is no view to return to, so back simply closes the
        // activity.
        final CheckinSuccess success = getPresenter().getCheckinSuccess();
        if(success == null) {
            finish();
            return;
        }
        // Stops dialogs or fragment swaps from starting while the activity is already closing.
        if(isFinishing()) return;

        if(connectionMode) {
            // With cancelling disabled the press is swallowed and the connection view stays.
            if(cancelEnabled) {
                tracker.log(getScreen(), EventCategory.UI, UserAction.TAP, "ConnectionCancel");
                // Going back from the connection view rebuilds the settings fragment from the same
                // success.
                showFragment((EvnoRaHost) fragmentFactory.createFragment(R.id.frg_dual_checkin_settings, this,
                        Parameters.create().setCheckinSuccess(success)));
                connectionMode = false;
            }
        } else {
            // The mode settings supply the dialog message resource for both dialog branches.
            CheckinMode.ModeSettings state = getPresenter().getCheckinState();
            // An active session gets the confirm-close dialog and any other state gets the
            // no-points variant; in both, the decline (negative) button closes the screen and the
            // accept (positive) button only dismisses the dialog.
            if(getPresenter().isSessionActive()) {
                new AlertDialog.Builder(this).setTitle(R.string.dual_checkin_back_dialog_title)
                        .setMessage(state.backMessageRes)
                        .setNegativeButton(R.string.dual_checkin_back_dialog_btn_decline, this::onCloseSettingsConfirmed)
                        .setPositiveButton(R.string.dual_checkin_back_dialog_btn_accept, EvnoRaActivity::onDismissDialog).show();
            } else {
                new AlertDialog.Builder(this).setTitle(R.string.dual_checkin_back_dialog_no_points_title)
                        .setMessage(state.noPointsMessageRes)
                        .setNegativeButton(R.string.dual_checkin_back_dialog_btn_decline, this::onCloseSettingsNoPoints)
                        .setPositiveButton(R.string.dual_checkin_back_dialog_btn_accept, EvnoRaActivity::onDismissNoPointsDialog).show();
            }

        }
    }

    private void onCloseSettingsNoPoints(DialogInterface dialog, int button) {
        tracker.log(getScreen(), EventCategory.UI, UserAction.TAP, "CloseSettings");
        dialog.dismiss();
        // Calls the superclass back handling directly; calling this class's onBackPressed would
        // re-enter the dialog branch and show the dialog again.
        super.onBackPressed();
    }
    /**
     * The dismiss-only handlers are static because they touch nothing in the activity.
     */
    private static void onDismissNoPointsDialog(DialogInterface dialog, int button) {
        dialog.dismiss();
    }

    /**
     * Does the same as onCloseSettingsNoPoints, wired to the active-session dialog.
     */
    private void onCloseSettingsConfirmed(DialogInterface dialog, int button) {
        tracker.log(getScreen(), EventCategory.UI, UserAction.TAP, "CloseSettings");
        dialog.dismiss();
        super.onBackPressed();
    }

    private static void onDismissDialog(DialogInterface dialog, int button) {
        dialog.dismiss();
    }


    private void showCheckinFragment(Parameters params) {
        final CheckinSuccess success = params.getCheckinSuccess();
        // A null success closes the activity before connectionChecker is consulted.
        if(success == null) {
            finish();
            return;
        }
        EvnoRaHost fragment;
        // If isReady returns true for this context, the flow opens on the connection view,
        // otherwise on the settings view; either fragment gets a fresh Parameters that holds only
        // the success.
        if(connectionChecker.isReady(this)) {
            connectionMode = true;
            fragment = (EvnoRaHost) fragmentFactory.createFragment(R.id.frg_dual_checkin_connection, this,
                    Parameters.create().setCheckinSuccess(success));
        } else {
            connectionMode = false;
            fragment = (EvnoRaHost) fragmentFactory.createFragment(R.id.frg_dual_checkin_settings, this,
                    Parameters.create().setCheckinSuccess(success));
        }
        showFragment(fragment);
    }

    /**
     * Switches to the settings view for the given success and turns connection mode off, so the
     * next back press takes the dialog branch.
     */
    @Override public void showPointsResult(CheckinSuccess success) {
        connectionMode = false;
        showFragment((EvnoRaHost) fragmentFactory.createFragment(R.id.frg_dual_checkin_settings, this,
                Parameters.create().setCheckinSuccess(success)));
    }

    /**
     * Only the flag changes; the current fragment is left as it is.
     */
    @Override public void onCheckinAgain() {
        cancelEnabled = false;
    }

    /**
     * Shows the connection view again for the given success; back from it returns to settings only
     * while cancelEnabled is still true.
     */
    @Override public void showSuccessDialog(CheckinSuccess success) {
        connectionMode = true;
        showFragment((EvnoRaHost)fragmentFactory.createFragment(R.id.frg_dual_checkin_connection, this,
        Parameters.create().setCheckinSuccess(success)));
    }

    @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the same result to the shared permission helper after the superclass has handled
        // it.
        ht.spotlig.lib.permission.Permissions.onActivityPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
