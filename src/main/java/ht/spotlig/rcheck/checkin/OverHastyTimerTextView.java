/*
 * A TimerTextView that supplies the check-in dialog's short-wait labels for days, hours, minutes
 * and seconds, plus a label for when there is no timer. It adds no logic of its own: all three
 * constructors pass straight to the base view, and each override returns only a string resource
 * id.
 */
package ht.spotlig.rcheck.checkin;

import android.content.Context;
import android.util.AttributeSet;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.widget.TimerTextView;

/**
 * Formats output to show the overhasty time remaining for display purposes.
 */
public class OverHastyTimerTextView extends TimerTextView {

    public OverHastyTimerTextView(final Context context) {
        super(context);
    }

    public OverHastyTimerTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public OverHastyTimerTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The base class receives the days label id from this override; the hours, minutes, seconds
     * and no-timer overrides below work the same way.
     */
    @Override protected int getDaysResourceId() {
        return R.string.checkin_dlg_tv_time_short_until_next_checkin_days_label;
    }

    @Override protected int getHoursResourceId() {
        return R.string.checkin_dlg_tv_time_short_until_next_checkin_hours_label;
    }

    @Override protected int getMinutesResourceId() {
        return R.string.checkin_dlg_tv_time_short_until_next_checkin_mins_label;
    }

    @Override protected int getSecondsResourceId() {
        return R.string.checkin_dlg_tv_time_short_until_next_checkin_secs_label;
    }

    @Override protected int getNoTimerResourceId() {
        return R.string.checkin_dlg_tv_time_no_timer_label;
    }
}
