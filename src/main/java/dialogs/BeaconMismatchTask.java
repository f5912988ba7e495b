package dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.checkin3.NotMatchDialogFragment;

import events.Loggable;

import ht.spotlig.rcheck.api.model.StoreDetail;

import tasks.CheckinTask;

/**
 * A check-in denied because the signal heard belongs to another store, which it offers to open.
 */
public class BeaconMismatchTask extends CheckinTask {

    private final StoreDetail storeDetail;

    public BeaconMismatchTask(@NonNull Loggable loggable, StoreDetail storeDetail) {
        super(loggable);
        this.storeDetail = storeDetail;
    }

    @Override
    protected DialogFragment createDialog(@NonNull Context context) {
        return NotMatchDialogFragment.newInstance(storeDetail);
    }
}
