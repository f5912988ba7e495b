/*
 * Supplies the string resource ids that the parent TimerTextView asks for through its five hooks,
 * returning the short "until next check-in" labels for days, hours, minutes and seconds plus the
 * shared no-timer label. onFormatText is not overridden, so formatting is inherited unchanged.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.textview.TimerTextView;

public class OverHastyTimerTextView extends TimerTextView {

    /**
     * Only passes through to the parent, which is the constructor Android uses when inflating the
     * view from an XML layout with its attributes.
     */
    public OverHastyTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getDaysResourceId() {
        return R.string.checkin_dlg_tv_time_short_until_next_checkin_days_label;
    }

    @Override
    protected int getHoursResourceId() {
        return R.string.checkin_dlg_tv_time_short_until_next_checkin_hours_label;
    }

    @Override
    protected int getMinutesResourceId() {
        return R.string.checkin_dlg_tv_time_short_until_next_checkin_mins_label;
    }

    @Override
    protected int getSecondsResourceId() {
        return R.string.checkin_dlg_tv_time_short_until_next_checkin_secs_label;
    }

    @Override
    protected int getNoTimerResourceId() {
        // Same no-timer label as ShowPointsTimerTextView; only the four unit labels differ between
        // the two views.
        return R.string.checkin_dlg_tv_time_no_timer_label;
    }


}
