/*
 * Supplies the long-form "until next check-in" resource ids for days, hours, minutes and seconds,
 * and the shared no-timer label, to the hooks of TimerTextView. It also replaces the parent's span
 * formatting step with an empty method.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.textview;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.textview.TimerTextView;

/**
 * Unit labels here are the long versions; OverHastyTimerTextView returns the short ones for the
 * same four hooks.
 */
public class ShowPointsTimerTextView extends TimerTextView {


    public ShowPointsTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getDaysResourceId() {
        return R.string.checkin_dlg_tv_time_until_next_checkin_days_label;
    }

    @Override
    protected int getHoursResourceId() {
        return R.string.checkin_dlg_tv_time_until_next_checkin_hours_label;
    }

    @Override
    protected int getMinutesResourceId() {
        return R.string.checkin_dlg_tv_time_until_next_checkin_mins_label;
    }

    @Override
    protected int getSecondsResourceId() {
        return R.string.checkin_dlg_tv_time_until_next_checkin_secs_label;
    }

    @Override
    protected int getNoTimerResourceId() {
        return R.string.checkin_dlg_tv_time_no_timer_label;
    }

    /**
     * The empty body does not call super, so whatever the parent does in onFormatText is not run
     * for this view and the day, hour, minute and second parts keep no added styling.
     */
    @Override
    protected void onFormatText(CharSequence original, Spannable days, Spannable hours, Spannable minutes, Spannable seconds) {
    }
}
