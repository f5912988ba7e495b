package dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.checkin3.OverhastyDialogFragment;

import events.Loggable;

import tasks.CheckinTask;

/**
 * A check-in denied as too early: the time to wait.
 */
public class OverhastyTask extends CheckinTask {

    private final long interval;

    public OverhastyTask(@NonNull Loggable loggable, long interval) {
        super(loggable);
        this.interval = interval;
    }

    @Override
    protected DialogFragment createDialog(@NonNull Context context) {
        return OverhastyDialogFragment.newInstance(interval);
    }
}
