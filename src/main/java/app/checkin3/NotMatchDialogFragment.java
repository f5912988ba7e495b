/*
 * Shows a dialog that the user cannot cancel when a check-in fails with the "notmatch" type, and
 * lets the user either close it or open the store's detail screen. newInstance puts the
 * StoreDetail into the arguments Bundle, and onCreate reads it back into a field. The tap handlers
 * read that field. Each onResume reports an OPEN "Failure" event of type "notmatch" to the
 * tracker. When the dialog is dismissed, onDismiss tells activityWatcher that the step is
 * complete, but only if shouldNotifyCompletion allows it.
 */
package app.checkin3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.feature.storedet.storedet.StoreDetAct;

import events.EventCategory;
import events.Screen;
import events.ScreenHolder;
import events.UserAction;

import app.mvp.base.MissionActivityBase;
import app.monitoring.triggers.AnalyticsScreenAware;
import app.binding.CheckinNotMatchDialogBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * A dialog, that informs the current checkin failed with the "notmatch" type.
 */
public class NotMatchDialogFragment extends MissionActivityBase implements AnalyticsScreenAware, ScreenHolder {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it refers to views only while they
     * exist.
     */
    private CheckinNotMatchDialogBinding binding;
    /**
     * Filled in onCreate from the "storeDetails" argument and left null when the fragment has no
     * arguments Bundle; onOpenStoreClicked reads it.
     */
    private StoreDetail storeDetail;

    /**
     * New instance of not match dialog.
     *
     * @param storeDetails store data
     * @return new instance
     */
    public static NotMatchDialogFragment newInstance(final StoreDetail storeDetails) {
        NotMatchDialogFragment fragment = new NotMatchDialogFragment();
        Bundle args = new Bundle();
        // The store data travels in the arguments rather than a constructor, because the framework
        // restores arguments when it recreates the fragment, and onCreate reads the same
        // "storeDetails" key.
        args.putParcelable("storeDetails", storeDetails);
        fragment.setArguments(args);
        fragment.setShowsDialog(true);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here stops the fragment from holding the destroyed view tree until
        // the fragment itself goes away.
        binding = null;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.ThemeOverlay_RakutenCheck_Dialog;
    }

    @Override
    public void retrigger(boolean retrigger) {
        Bundle extra = new Bundle();
        Map props = new HashMap<>();
        props.put("type", "notmatch");
        // The retrigger flag travels in the extra Bundle, while the "type" property is what tells
        // this dialog's failure apart from the overhasty one.
        extra.putBoolean("triggerDelegator#retrigger", retrigger);
        tracker.trigger(getScreen(), UserAction.OPEN, "Failure", props, extra);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, returning to the dialog reports the screen again,
        // always with retrigger false.
        retrigger(false);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // disable outside touchable
        dialog.setCancelable(false); // this also disable back button
        // Together with setCancelable(false), this means the dialog can only close through
        // dismiss(), which both button handlers call.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public Screen getScreen() {
        return Screen.CHECKIN;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs after both the close path and the open-store path, so completion is
        // reported at most once per dismissal, and only when shouldNotifyCompletion returns true.
        if (shouldNotifyCompletion()) {
            activityWatcher.onComplete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, storeDetail stays null.
        if (args != null) {
            storeDetail = args.getParcelable("storeDetails");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CheckinNotMatchDialogBinding.inflate(inflater, container, false);
        ScrollView root = binding.getRoot();
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        binding.gotoStoreButton.setOnClickListener(this::onOpenStoreClicked);
        return root;
    }

    private void onCloseClicked(View v) {
        loggable.logEvent(EventCategory.CHECKIN, UserAction.TAP, "Close");
        dismiss();
    }

    private void onOpenStoreClicked(View v) {
        // The store id is logged as a string, taken from the store nested in storeDetail.
        loggable.logEvent(EventCategory.CHECKIN, UserAction.TAP, "OpenStore", String.valueOf(storeDetail.getStore().getStoreId()), false);
        dismiss();
        // getContext() returns null once the fragment is detached; in that case the store screen
        // is not opened, though the tap has already been logged and the dialog dismissed.
        if (getContext() != null) {
            Intent intent = StoreDetAct.Companion.createIntentWithDetails(getContext(), storeDetail);
            ContextCompat.startActivity(getContext(), intent, null);
        }
    }
}
