/*
 * Labels a TimerTextView for the dashboard session timer with the same string resource for all
 * four time units. A second resource covers the case where there is no timer. All label text for
 * this view comes from the resource ids returned here.
 */
package ht.spotlig.rcheck.checkin;

import android.content.Context;
import android.util.AttributeSet;

import ht.spotlig.rcheck.widget.TimerTextView;

public class UntilTimerTextView extends TimerTextView {
    public UntilTimerTextView(Context context) {
        super(context);
    }

    public UntilTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UntilTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Seconds, minutes, hours and days all return dashboard_session_until, so the wording is the
     * same whatever unit the timer shows.
     */
    @Override protected int getSecondsResourceId() {
        return ht.spotlig.rakutenchk.R.string.dashboard_session_until;
    }

    @Override protected int getMinutesResourceId() {
        return ht.spotlig.rakutenchk.R.string.dashboard_session_until;
    }

    @Override protected int getHoursResourceId() {
        return ht.spotlig.rakutenchk.R.string.dashboard_session_until;
    }

    @Override protected int getDaysResourceId() {
        return ht.spotlig.rakutenchk.R.string.dashboard_session_until;
    }

    /**
     * Only the no-timer case uses its own resource, dashboard_session_until_empty.
     */
    @Override protected int getNoTimerResourceId() {
        return ht.spotlig.rakutenchk.R.string.dashboard_session_until_empty;
    }
}
