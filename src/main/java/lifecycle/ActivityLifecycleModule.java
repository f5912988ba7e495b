package lifecycle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import task.ContextCompletable;

/**
 * The dialogs that modules show over whichever activity is in front, through ActivityWatcher.
 */
public final class ActivityLifecycleModule {

    private ActivityLifecycleModule() {
    }

    /**
     * What one dialog shows. Text fields win over their resource when set. The support button takes
     * the neutral place when no neutral button is set. {@link #source} hears {@link #result} when the
     * dialog closes.
     */
    public static final class Builder {
        public int titleRes;
        public CharSequence titleText;
        public int labelRes;
        public int messageRes;
        public CharSequence messageText;
        public int positiveRes;
        public DialogInterface.OnClickListener positiveListener;
        public int negativeRes;
        public DialogInterface.OnClickListener negativeListener;
        public int neutralRes;
        public DialogInterface.OnClickListener neutralListener;
        public int supportRes;
        public DialogInterface.OnClickListener supportListener;
        public int checkboxRes;
        public CompoundButton.OnCheckedChangeListener checkboxListener;
        public CheckinSource source;
        public Object result;

        /**
         * Hears how a dialog (or a flow that showed one) ended.
         */
        public interface CheckinSource {
            void onClose(Object result);
        }

        AlertDialog build(Context context) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context).setCancelable(false);
            if (!TextUtils.isEmpty(titleText)) {
                dialog.setTitle(titleText);
            } else if (titleRes != 0) {
                dialog.setTitle(titleRes);
            }
            if (!TextUtils.isEmpty(messageText)) {
                dialog.setMessage(messageText);
            } else if (messageRes != 0) {
                dialog.setMessage(context.getText(messageRes));
            } else if (labelRes != 0) {
                dialog.setMessage(context.getText(labelRes));
            }
            if (positiveRes != 0) {
                dialog.setPositiveButton(positiveRes, positiveListener);
            }
            if (negativeRes != 0) {
                dialog.setNegativeButton(negativeRes, negativeListener);
            }
            if (neutralRes != 0) {
                dialog.setNeutralButton(neutralRes, neutralListener);
            } else if (supportRes != 0) {
                dialog.setNeutralButton(supportRes, supportListener);
            }
            if (checkboxRes != 0) {
                CheckBox checkBox = new CheckBox(context);
                checkBox.setText(checkboxRes);
                checkBox.setOnCheckedChangeListener(checkboxListener);
                dialog.setView(checkBox);
            }
            return dialog.create();
        }
    }

    /**
     * Shows one dialog over the watcher's activity; the task completes when the dialog goes.
     */
    static final class DialogTask extends ContextCompletable {
        private final Builder builder;
        private AlertDialog dialog;

        DialogTask(Builder builder) {
            this.builder = builder;
        }

        @Override
        public boolean isRetained() {
            return true;
        }

        @Override
        public void execute() {
            Context context = getContext();
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                onComplete();
                return;
            }
            dialog = builder.build(context);
            dialog.setOnDismissListener(d -> {
                if (builder.source != null) {
                    builder.source.onClose(builder.result);
                }
                onComplete();
            });
            dialog.show();
        }

        @Override
        public void cancel() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public static LifecycleTask dialogTask(Builder builder) {
        return new DialogTask(builder);
    }
}
