/*
 * Supplies TimerTextView with the session-over string resources for each time unit and for the
 * no-timer case. It overrides only those five getters, and its three constructors pass their
 * arguments straight to the parent.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.textview.TimerTextView;

public class SessionTimerTextView extends TimerTextView {
  public SessionTimerTextView(Context context) {
    super(context);
  }

  public SessionTimerTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SessionTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Each getter returns a different resource, so every unit can be worded differently;
   * UntilTimerTextView shares one string instead.
   */
  @Override protected int getDaysResourceId() {
    return R.string.dual_checkin_session_over_days_label;
  }

  @Override protected int getHoursResourceId() {
    return R.string.dual_checkin_session_over_hours_label;
  }

  @Override protected int getMinutesResourceId() {
    return R.string.dual_checkin_session_over_mins_label;
  }

  @Override protected int getNoTimerResourceId() {
    return R.string.dual_checkin_session_over_no_timer_label;
  }

  @Override protected int getSecondsResourceId() {
    return R.string.dual_checkin_session_over_secs_label;
  }
}
