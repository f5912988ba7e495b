package dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import events.Loggable;

import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog.ShowPointsDialog;

import tasks.CheckinTask;

/**
 * The points earned by a check-in, counted up, and the time to the next check-in.
 */
public class PointsTask extends CheckinTask {

    private final ShowPointsDialog.ShowPointsHolder holder;

    public PointsTask(@NonNull Loggable loggable, ShowPointsDialog.ShowPointsHolder holder) {
        super(loggable);
        this.holder = holder;
    }

    @Override
    public boolean isHighPriority() {
        return true;
    }

    @Override
    protected DialogFragment createDialog(@NonNull Context context) {
        return ShowPointsDialog.newInstance(holder);
    }
}
