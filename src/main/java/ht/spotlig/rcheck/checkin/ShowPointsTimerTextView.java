/*
 * Gives the check-in dialog's timer its labels by returning string resource ids for seconds,
 * minutes, hours, days and the no-timer case. ShowPointsDialog uses it for its timer line, through
 * setRemainingDurationIns or, when there is no duration, plain text. The base TimerTextView picks
 * which of these ids to use when it formats the text.
 */
package ht.spotlig.rcheck.checkin;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;

import ht.spotlig.rcheck.widget.TimerTextView;

public class ShowPointsTimerTextView extends TimerTextView {
    public ShowPointsTimerTextView(Context context) {
        super(context);
    }

    public ShowPointsTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowPointsTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The formatted text and its per-unit Spannables arrive here, and this subclass makes no
     * changes to them.
     */
    @Override protected void onTextFormatted(CharSequence fullText, Spannable spannableDays, Spannable spannableHours, Spannable spannableMins, Spannable spannableSecs) {

    }

    /**
     * Each unit has its own label resource, so the check-in timer can word each unit differently.
     */
    @Override protected int getSecondsResourceId() {
        return ht.spotlig.rakutenchk.R.string.checkin_dlg_tv_time_until_next_checkin_secs_label;
    }

    @Override protected int getMinutesResourceId() {
        return ht.spotlig.rakutenchk.R.string.checkin_dlg_tv_time_until_next_checkin_mins_label;
    }

    @Override protected int getHoursResourceId() {
        return ht.spotlig.rakutenchk.R.string.checkin_dlg_tv_time_until_next_checkin_hours_label;
    }

    @Override protected int getDaysResourceId() {
        return ht.spotlig.rakutenchk.R.string.checkin_dlg_tv_time_until_next_checkin_days_label;
    }

    @Override protected int getNoTimerResourceId() {
        return ht.spotlig.rakutenchk.R.string.checkin_dlg_tv_time_no_timer_label;
    }
}
