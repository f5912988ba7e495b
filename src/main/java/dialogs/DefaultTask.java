package dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import events.Loggable;

import tasks.CheckinTask;

/**
 * Ends the views of a check-in; it shows nothing.
 */
public class DefaultTask extends CheckinTask {

    public DefaultTask(@NonNull Loggable loggable) {
        super(loggable);
    }

    @Override
    protected DialogFragment createDialog(@NonNull Context context) {
        return null;
    }
}
