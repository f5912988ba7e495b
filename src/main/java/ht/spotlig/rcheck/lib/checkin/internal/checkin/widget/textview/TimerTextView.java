package ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.textview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.textview.MaterialTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Base class for timer text views.
 *
 * Use [TimerTextView#setTargetTimeInS] || [TimerTextView#setRemainingDurationIns] to set the target/remaining, and use
 * [TimerTextView#getRemaining] to get remaining duration in seconds.
 *
 * Use [TimerTextView#onFormatText] for intercepting the text that should be set
 */
public abstract class TimerTextView extends MaterialTextView {

    private long targetTimeInS;

    private Disposable tickSubscription, timeoutSubscription;
    private final Consumer<Long> tickConsumer = (tick) -> updateText((long) tick);
    /**
     * Emits right away and then once a second on the main thread, and each tick reads the clock,
     * so a late tick still shows the correct remaining time.
     */
    private final Observable<Long> ticker = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        .map(this::currentRemaining)
        .takeUntil(TimerTextView::isFinished)
        .defaultIfEmpty(0L)
        .subscribeOn(AndroidSchedulers.mainThread());

    private Long currentRemaining(Long tick) throws Exception {
        return getRemaining();
    }

    private static boolean isFinished(Long remaining) throws Exception {
        return remaining < 0;
    }

    private void startTimer() {
        // Cancels first, so at most one ticker updates the text.
        cancelSubscriptions();

        tickSubscription = ticker.subscribe(tickConsumer);
    }

    private void cancelSubscriptions() {
        if (tickSubscription != null && !tickSubscription.isDisposed()) {
            tickSubscription.dispose();
        }
        if (timeoutSubscription != null && !timeoutSubscription.isDisposed()) {
            timeoutSubscription.dispose();
        }
    }

    private void updateText(long seconds) {
        // For 90061 s this gives 1 day, 1 hour, 1 minute and 1 second.
        long days = TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) - (days * 24);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
        long secs = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);

        String sDays = String.valueOf(days);
        String sHours = String.valueOf(hours);
        String sMinutes = String.valueOf(minutes);
        String sSeconds = String.valueOf(secs);

        Spannable daysSpannable = Spannable.Factory.getInstance().newSpannable(sDays);
        Spannable hoursSpannable = Spannable.Factory.getInstance().newSpannable(sHours);
        Spannable minutesSpannable = Spannable.Factory.getInstance().newSpannable(sMinutes);
        Spannable secondsSpannable = Spannable.Factory.getInstance().newSpannable(sSeconds);

        int resourceId = getNoTimerResourceId();

        // Chooses the template for the largest non-zero unit, and the no-timer template at 0.
        if (days > 0) {
            resourceId = getDaysResourceId();
        } else if (hours > 0) {
            resourceId = getHoursResourceId();
        } else if (minutes > 0) {
            resourceId = getMinutesResourceId();
        } else if (secs > 0) {
            resourceId = getSecondsResourceId();
        }

        // Spans are passed before expansion, so styling a subclass applies to them shows up in the
        // text.
        onFormatText(getResources().getString(resourceId), daysSpannable, hoursSpannable, minutesSpannable, secondsSpannable);

        // ^1 to ^4 are seconds, minutes, hours and days, and this argument order must match the
        // templates.
        setText(
            TextUtils.expandTemplate(getResources().getString(resourceId),
                secondsSpannable, minutesSpannable, hoursSpannable, daysSpannable)
        );
    }

    /**
     * PUBLIC APIs
     */

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // After reattaching, restarts only while time remains.
        if (getRemaining() > 0) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching always stops ticking, so no updates reach a view that is off screen.
        cancelSubscriptions();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type is handed to super unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Only the target is restored; a timer starts only from setTargetTimeInS or
        // onAttachedToWindow.
        targetTimeInS = ss.savedTargetTimeInS;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.savedTargetTimeInS = targetTimeInS;
        return ss;
    }

    /**
     * Set the text without parsing/formatting it for time.
     *
     * Note that if a previous timer is ongoing, it will be cancelled
     *
     * @param textId Id of the string to use
     */
    public final void setRawText(@StringRes int textId) {
        cancelSubscriptions();

        setText(textId);
    }

    /**
     * Set the text without parsing/formatting it for time.
     *
     * Note that if a previous timer is ongoing, it will be cancelled
     *
     * @param text Text to use
     */
    public final void setRawText(CharSequence text) {
        cancelSubscriptions();

        setText(text);
    }

    /**
     * Get remaining duration in seconds
     */
    public final long getRemaining() {
        // Whole seconds since the epoch, never below 0.
        return Math.max(0, targetTimeInS - (System.currentTimeMillis() / 1000));
    }

    /**
     * Set the remaining duration the timer should run
     *
     * @param duration Duration in seconds from time now
     */
    public final void setRemainingDurationIns(long duration) {
        // The target is measured from the current clock.
        setTargetTimeInS((System.currentTimeMillis() / 1000) + duration);
    }

    /**
     * Set target time the timer should run to
     *
     * @param targetTimeInS Target time in seconds since the epoch
     */
    public final void setTargetTimeInS(long targetTimeInS) {
        this.targetTimeInS = targetTimeInS;

        // Starts ticking immediately, even when the view is not attached.
        startTimer();
    }

    /**
     * Get id of the template string used while days remain
     */
    @StringRes
    protected abstract int getDaysResourceId();

    /**
     * Get id of the template string used while hours remain
     */
    @StringRes
    protected abstract int getHoursResourceId();

    /**
     * Get id of the template string used while minutes remain
     */
    @StringRes
    protected abstract int getMinutesResourceId();

    /**
     * Get id of the template string used while seconds remain
     */
    @StringRes
    protected abstract int getSecondsResourceId();

    /**
     * Get id of the template string used when no time is left. Like the other templates it may contain
     * ^1 to ^4, which are replaced by seconds, minutes, hours and days.
     */
    @StringRes
    protected abstract int getNoTimerResourceId();

    protected void onFormatText(
        CharSequence string,
        Spannable daysSpannable, Spannable hoursSpannable,
        Spannable minutesSpannable, Spannable secondsSpannable) {}

    /**
     * State Saving
     */

    private static final class SavedState extends View.BaseSavedState {

        long savedTargetTimeInS;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written last, so the Parcel constructor must read it after super in the same order.
            out.writeLong(savedTargetTimeInS);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild the state.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            savedTargetTimeInS = in.readLong();
        }
    }
}
