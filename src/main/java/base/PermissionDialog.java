package base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.base.InjectableSupportFragment;

/**
 * Base of the app's dialogs (check-in results, scan, tutorial, web window): injected when
 * attached, drawn with the theme its subclass names, and telling whether its closing ends the
 * ActivityWatcher task that showed it.
 */
public abstract class PermissionDialog extends InjectableSupportFragment {

    /**
     * The dialog's theme; 0 keeps the default one.
     */
    protected int getDialogTheme() {
        return 0;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int theme = getDialogTheme();
        return theme == 0 ? super.onCreateDialog(savedInstanceState) : new Dialog(requireActivity(), theme);
    }

    /**
     * Whether closing the dialog ends its task: not when it only goes with an activity that is
     * being recreated, since it is then shown again.
     */
    protected boolean shouldNotifyCompletion() {
        final FragmentActivity activity = getActivity();
        return activity == null || !activity.isChangingConfigurations();
    }
}
