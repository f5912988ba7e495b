/*
 * A TimerTextView that supplies the dashboard's session-over labels for days, hours, minutes and
 * seconds, plus a no-timer label. All three constructors forward to the base view unchanged, and
 * each override returns just one string resource id.
 */
package ht.spotlig.rcheck.checkin;

import android.content.Context;
import android.util.AttributeSet;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.widget.TimerTextView;

/**
 * Formats output to show the session time remaining for display purposes.
 */
public class SessionTimerTextView extends TimerTextView {

    public SessionTimerTextView(Context context) {
        super(context);
    }

    public SessionTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SessionTimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns only a resource id; the base class decides how and when it is formatted.
     */
    @Override protected int getDaysResourceId() {
        return R.string.dashboard_session_over_days_label;
    }

    @Override protected int getHoursResourceId() {
        return R.string.dashboard_session_over_hours_label;
    }

    @Override protected int getMinutesResourceId() {
        return R.string.dashboard_session_over_mins_label;
    }
    @Override protected int getSecondsResourceId() {
        return R.string.dashboard_session_over_secs_label;
    }

    @Override protected int getNoTimerResourceId() {
        return R.string.dashboard_session_over_no_timer_label;
    }

}
