/*
 * Supplies TimerTextView with string resources as SessionTimerTextView does, but days, hours,
 * minutes and seconds all return the same dual_checkin_session_until string, so only the no-timer
 * case gets its own text.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.textview.TimerTextView;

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

  @Override protected int getDaysResourceId() {
    return R.string.dual_checkin_session_until;
  }

  @Override protected int getHoursResourceId() {
    return R.string.dual_checkin_session_until;
  }

  @Override protected int getMinutesResourceId() {
    return R.string.dual_checkin_session_until;
  }

  /**
   * This is the only getter that differs, returning the empty-state string instead of the shared
   * until label.
   */
  @Override protected int getNoTimerResourceId() {
    return R.string.dual_checkin_session_until_empty;
  }

  @Override protected int getSecondsResourceId() {
    return R.string.dual_checkin_session_until;
  }

}
