package dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.checkin3.CheckinFailureDialog;

import events.Loggable;

import ht.spotlig.rcheck.lib.checkin.internal.checkin.service.BeaconInfoHolder;

import tasks.CheckinTask;

/**
 * A scan that heard nothing: the failure dialog, which offers a retry of the same check-in and
 * the how-to pages. Without a target store it is a global check-in.
 */
public class TriggerRequest extends CheckinTask {

    private final BeaconInfoHolder beaconInfoHolder;
    private final int fabResId;

    public TriggerRequest(@NonNull Loggable loggable, BeaconInfoHolder beaconInfoHolder, int fabResId) {
        super(loggable);
        this.beaconInfoHolder = beaconInfoHolder;
        this.fabResId = fabResId;
    }

    @Override
    public boolean isHighPriority() {
        return true;
    }

    @Override
    protected DialogFragment createDialog(@NonNull Context context) {
        final boolean global = beaconInfoHolder == null || beaconInfoHolder.getTargetBeacon() == null;
        return CheckinFailureDialog.newInstance(beaconInfoHolder, fabResId, global);
    }
}
