/*
 * Shows a check-in dialog for one store that the user cannot cancel, with two buttons: close, or
 * open that store's detail screen. newInstance puts the StoreDetail into the fragment arguments,
 * onCreate reads it back into a field, and onCreateView inflates the layout and binds it through
 * ButterKnife, whose generated binding routes button taps to onClick. Each tap logs a tracker
 * event before dismissing, and onDismiss reports completion to the shared check-in queue when the
 * base class allows it; onDestroyView releases the binding.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import analytics.tracker.sdk.core.event.type.EventAction;
import analytics.tracker.sdk.core.event.type.EventCategory;

import app.core.lib.shared.base.internal.widget.dialog.BaseDialog;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.feature.storedet.storedet.StoreDetAct;

public class BeaconNotMatchDialog extends BaseDialog {

    /**
     * Keeping the store in the arguments lets the framework restore it when it recreates the
     * fragment, and setRetainInstance(true) keeps this instance across configuration changes.
     */
    public static BeaconNotMatchDialog newInstance(StoreDetail storeDetail) {
        BeaconNotMatchDialog fragment = new BeaconNotMatchDialog();
        Bundle args = new Bundle();
        args.putParcelable("storeDetails", storeDetail);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    private StoreDetail storeDetail;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                tracker.trackEvent(EventCategory.CHECKIN, EventAction.TAP, "Close");
                dismiss();
                break;
            case R.id.btn_gotostore:
                // Logs the store's id with the tap, reading storeDetail, which onCreate filled
                // from the arguments.
                tracker.trackEventWithId(EventCategory.CHECKIN, EventAction.TAP, "OpenStore", storeDetail.getStore().getId(), false);
                dismiss();
                ContextCompat.startActivity(getContext(), StoreDetAct.Companion.createIntent(getContext(), storeDetail), null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            storeDetail = args.getParcelable("storeDetails");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and outside taps do nothing, so the user closes the dialog through the
        // buttons handled in onClick.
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
        // Lets the check-in queue move on once this dialog closes, gated by the base class's
        // shouldCompleteOnDismiss.
        if (shouldCompleteOnDismiss()) {
            checkinQueue.onComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran; unbinding removes the click listeners set by
        // the generated binding.
        if (unbinder != null)
            unbinder.unbind();
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dlg_checkin_notmatch, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }
}
