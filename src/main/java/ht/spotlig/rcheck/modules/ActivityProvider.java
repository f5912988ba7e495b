package ht.spotlig.rcheck.modules;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import ht.spotlig.lib.events.EventBus;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

/**
 * The older screens' way to show dialogs over the activity in front, which the main program's
 * ActivityWatcher knows: showDialog shows a dialog fragment, and a DialogConfig posted on the
 * EventBus is shown as an alert with one button.
 */
public final class ActivityProvider {
    private static final ActivityProvider INSTANCE = new ActivityProvider();

    private ActivityWatcher watcher;

    private ActivityProvider() {
        EventBus.register(this);
    }

    public static ActivityProvider getInstance() {
        return INSTANCE;
    }

    public void setActivityWatcher(ActivityWatcher watcher) {
        this.watcher = watcher;
    }

    /** Shows the dialog over the activity in front; with none in front it is not shown. */
    public void showDialog(DialogFragment dialog, DialogPosition.Placement placement, boolean cancelable) {
        Activity activity = watcher == null ? null : watcher.getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            dialog.setCancelable(cancelable);
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), placement.name());
        }
    }

    public void onEvent(DialogConfig config) {
        Activity activity = watcher == null ? null : watcher.getCurrentActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(config.titleRes)
                    .setMessage(config.messageRes)
                    .setPositiveButton(config.buttonTextRes, config.onClickListener)
                    .setCancelable(false)
                    .show();
        }
    }

    /** An alert: its title, message and button text, and what the button does. */
    public static final class DialogConfig {
        public int titleRes;
        public int messageRes;
        public int buttonTextRes;
        public DialogInterface.OnClickListener onClickListener;
    }

    public static final class DialogPosition {
        public enum Placement { MID }
    }
}
