/*
 * Shows a dialog that the user cannot cancel when a check-in is refused for coming too soon, and
 * displays how long remains before the next one. newInstance stores the interval in the arguments,
 * onCreate reads it back and logs a DENY "Overhasty" event, and onCreateView passes it to the
 * description view. Each onResume reports an OPEN "Failure" event of type "overhasty". After
 * dismissal, activityWatcher is notified when shouldNotifyCompletion allows it.
 */
package app.checkin3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import ht.spotlig.rakutenchk.R;

import events.EventCategory;
import events.Screen;
import events.ScreenHolder;
import events.UserAction;

import app.mvp.base.MissionActivityBase;
import app.monitoring.triggers.AnalyticsScreenAware;
import app.binding.CheckinOverHastyDialogBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * A dialog, that informs the current checkin has overhasty.
 */
public class OverhastyDialogFragment extends MissionActivityBase implements AnalyticsScreenAware, ScreenHolder {
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private CheckinOverHastyDialogBinding binding;
    /**
     * Read from the arguments in onCreate; it keeps its default of 0 when no arguments are set.
     */
    private long            checkinInterval;

    /**
     * New instance of overhasty dialog.
     *
     * @param checkinInterval the checkin interval
     * @return new instance
     */
    public static OverhastyDialogFragment newInstance(long checkinInterval) {
        OverhastyDialogFragment fragment = new OverhastyDialogFragment();
        Bundle args = new Bundle();
        // The interval is passed through the arguments so that it survives when the framework
        // recreates the fragment.
        args.putLong("checkinInterval", checkinInterval);
        fragment.setArguments(args);
        fragment.setShowsDialog(true);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        props.put("type", "overhasty");
        // Only the "type" value "overhasty" sets this report apart from the one sent by the
        // not-match dialog.
        extra.putBoolean("triggerDelegator#retrigger", retrigger);
        tracker.trigger(getScreen(), UserAction.OPEN, "Failure", props, extra);
    }

    @Override
    public void onResume() {
        super.onResume();
        retrigger(false);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // disable outside touchable
        dialog.setCancelable(false); // this also disable back button
        // The dialog can then close only through dismiss(), which the close button calls.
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
        // Completion is reported only when shouldNotifyCompletion returns true.
        if (shouldNotifyCompletion()) {
            activityWatcher.onComplete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retrieve the checkin interval from the arguments
        Bundle args = getArguments();
        if (args != null) {
            checkinInterval = args.getLong("checkinInterval", 0L);
        }
        // This runs on every onCreate, including when the fragment is recreated, so the DENY event
        // can be logged more than once for the same refusal.
        loggable.logEvent(EventCategory.CHECKIN, UserAction.DENY, "Overhasty");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CheckinOverHastyDialogBinding.inflate(inflater, container, false);
        ScrollView root = binding.getRoot();
        // show the remaining duration on the description
        binding.overHastyDescription.setRemainingDurationIns(checkinInterval);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        return root;
    }

    private void onCloseClicked(View v) {
        // Unlike the not-match dialog, closing here logs no tap event.
        dismiss();
    }
}
