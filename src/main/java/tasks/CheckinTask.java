package tasks;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import events.Loggable;

import task.ContextCompletable;

/**
 * One view of a check-in's outcome, queued on the ActivityWatcher: it shows its dialog over the
 * activity in front and completes when the dialog is gone, so the next view can follow.
 */
public abstract class CheckinTask extends ContextCompletable {

    protected final Loggable loggable;
    private DialogFragment dialog;

    protected CheckinTask(@NonNull Loggable loggable) {
        this.loggable = loggable;
    }

    /**
     * Whether the view is queued with HIGH rather than MID priority.
     */
    public boolean isHighPriority() {
        return false;
    }

    /**
     * The dialog to show, or null when the view shows none (it then completes at once, after
     * {@link #onShown(Context)}).
     */
    protected abstract DialogFragment createDialog(@NonNull Context context);

    /**
     * Work of a view that shows no dialog.
     */
    protected void onShown(@NonNull Context context) {
    }

    @Override
    public void execute() {
        final Context context = getContext();
        if (!(context instanceof FragmentActivity)) {
            onComplete();
            return;
        }
        final DialogFragment created = createDialog(context);
        if (created == null) {
            onShown(context);
            onComplete();
            return;
        }
        final FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        try {
            created.show(fragmentManager, getClass().getSimpleName());
        } catch (IllegalStateException e) {
            loggable.logError(e);
            handleError();
            return;
        }
        dialog = created;
        // Completes when the dialog is gone, also for dialogs that do not report to the watcher.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f == created) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    dialog = null;
                    onComplete();
                }
            }
        }, false);
    }

    @Override
    public void cancel() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
        onComplete();
    }
}
