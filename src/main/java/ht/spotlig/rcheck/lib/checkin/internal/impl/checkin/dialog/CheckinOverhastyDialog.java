/*
 * Tells the user a check-in was denied and shows the remaining wait through an
 * OverHastyTimerTextView. The interval passed to newInstance travels through the fragment
 * arguments to onCreate, which also logs a DENY tracker event, and onCreateView hands it to the
 * timer view after ButterKnife binding. Back presses and outside taps cannot cancel the dialog.
 * The close button dismisses it, and onDismiss then tells the check-in queue to complete when the
 * base class permits.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import analytics.tracker.sdk.core.event.type.EventAction;
import analytics.tracker.sdk.core.event.type.EventCategory;

import app.core.lib.shared.base.internal.widget.dialog.BaseDialog;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.textview.OverHastyTimerTextView;

public class CheckinOverhastyDialog extends BaseDialog {
    public static CheckinOverhastyDialog newInstance(long checkinInterval) {
        CheckinOverhastyDialog fragment = new CheckinOverhastyDialog();
        Bundle args = new Bundle();
        args.putLong("checkinInterval", checkinInterval);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    private long checkinInterval;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields 0, which is passed unchanged to the timer view.
            checkinInterval = args.getLong("checkinInterval", 0);
        }
        // Logged once per created fragment rather than once per shown view, since a retained
        // instance skips onCreate on configuration changes.
        tracker.trackEvent(EventCategory.CHECKIN, EventAction.DENY, "Overhasty");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected int getThemeResId() {
        return R.style.ThemeOverlay_RakutenCheck_Dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (shouldCompleteOnDismiss()) {
            checkinQueue.onComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    OverHastyTimerTextView mTvCheckinOverhastyDescription;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dlg_checkin_overhasty, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // Must follow bind, which fills mTvCheckinOverhastyDescription; before bind the field is
        // null.
        mTvCheckinOverhastyDescription.setRemainingDurationIns(checkinInterval);

        return rootView;
    }
}
