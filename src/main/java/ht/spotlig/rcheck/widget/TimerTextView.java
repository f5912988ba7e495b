/*
 * Shows a countdown to an absolute target time in epoch seconds and refreshes its text once per
 * second while the timer runs. setTargetTimeInS or setRemainingDurationIns stores the target and
 * starts a main-thread RxJava interval. Each tick is mapped to getRemaining and passed to
 * updateText, which picks a subclass-supplied string format by the largest non-zero unit.
 * Attaching to a window restarts the timer if time is left, while detaching or setting raw text
 * stops it. Only the target time goes into saved instance state.
 */
package ht.spotlig.rcheck.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import ht.spotlig.lib.widget.AutoResizeTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public abstract class TimerTextView extends AutoResizeTextView {
    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is wrapped, and only targetTimeInS is added to it.
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.savedTargetTimeInS = targetTimeInS;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not written by onSaveInstanceState goes straight to the superclass; otherwise the
        // wrapped superclass state is unwrapped first and then the target is restored.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        targetTimeInS = savedState.savedTargetTimeInS;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer restarts only when time remains, so an expired or unset target (0) does not
        // tick again after reattaching.
        if (getRemaining() > 0)
            startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here ends the ticks once the view leaves the window.
        stopTimer();
    }

    public final long getRemaining() {
        // Returns the seconds from now until the target, clamped at 0. For example, target 1000 at
        // 997,500 ms gives 1000 - 997 = 3, and a past target gives 0.
        return Math.max(0, targetTimeInS - System.currentTimeMillis() / 1000);
    }

    public final void setTargetTimeInS(long targetTimeInS) {
        // The timer restarts even when the view is detached, and the first tick comes immediately
        // because the interval has no initial delay.
        this.targetTimeInS = targetTimeInS;
        startTimer();
    }

    public final void setRemainingDurationIns(long sInS) {
        // Turns a duration into an absolute target, e.g. 90 at now = 1000 s gives target 1090, so
        // getRemaining stays correct later.
        setTargetTimeInS(System.currentTimeMillis() / 1000 + sInS);
    }

    public final void setRawText(CharSequence raw) {
        // The timer stops first; otherwise the next tick would overwrite the raw text.
        stopTimer();
        setText(raw);
    }

    public final void setRawText(int raw){
        stopTimer();
        setText(raw);
    }

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives each remaining-seconds value on the main thread and renders it.
     */
    private final Consumer<Long> timerObserver = new Consumer<Long>() {
        public void onTick(Long currentAmountOfSeconds) {
            updateText(currentAmountOfSeconds);
        }

        @Override
        public void accept(Long t) throws Exception {
            onTick(t);
        }
    };


    /**
     * The observable is built once per view, and each subscribe starts a fresh interval at tick 0.
     * Tick indices are thrown away and replaced by getRemaining, so the shown value follows the
     * clock rather than a tick count.
     */
    private final Observable<Long> tickObservable =
            Observable
                    .interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .map(new Function<Long, Long>() {
                        public Long mapToRemaining(Long tick) {
                            return getRemaining();
                        }

                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return mapToRemaining(aLong);
                        }
                    })
                    .takeUntil(new Predicate<Long>() {
                        public boolean isExpired(Long aLong) throws Exception {
                            return aLong < 0;
                        }

                        @Override
                        public boolean test(Long aLong) throws Exception {
                            return isExpired(aLong);
                        }
                    })
                    .defaultIfEmpty(0L)
                    .subscribeOn(AndroidSchedulers.mainThread());

    private Disposable tickSubscription = null;
    private Disposable stopSubscription = null;
    private long targetTimeInS = 0;

    private void startTimer() {
        // Any running subscription is disposed first, so at most one interval drives updateText.
        stopTimer();
        tickSubscription = tickObservable.subscribe(timerObserver);
    }

    private void stopTimer() {
        if (tickSubscription != null && !tickSubscription.isDisposed()) {
            tickSubscription.dispose();
        }
        if (stopSubscription != null && !stopSubscription.isDisposed()) {
            stopSubscription.dispose();
        }
    }

    /**
     * Splits remaining seconds into units, each below its next larger unit. For example, 90061
     * gives days 1, hours 25 - 24 = 1, minutes 1501 - 25*60 = 1 and seconds 90061 - 1501*60 = 1.
     */
    private void updateText(long remaining) {
        long days = TimeUnit.SECONDS.toDays(remaining);
        long hours = TimeUnit.SECONDS.toHours(remaining) - (days * 24);
        long minutes = TimeUnit.SECONDS.toMinutes(remaining) - (TimeUnit.SECONDS.toHours(remaining) * 60);
        long seconds = TimeUnit.SECONDS.toSeconds(remaining) - (TimeUnit.SECONDS.toMinutes(remaining) * 60);

        String daysString = String.valueOf(days);
        String hoursString = String.valueOf(hours);
        String minutesString = String.valueOf(minutes);
        String secondsString = String.valueOf(seconds);

        Spannable daySpannable = Spannable.Factory.getInstance().newSpannable(daysString);
        Spannable hourSpannable = Spannable.Factory.getInstance().newSpannable(hoursString);
        Spannable minutesSpannable = Spannable.Factory.getInstance().newSpannable(minutesString);
        Spannable secondSpannable = Spannable.Factory.getInstance().newSpannable(secondsString);

        // The largest non-zero unit picks the format, so 90061 uses the days format and 45 uses
        // the seconds format; 0 falls through to the no-timer format.
        int format = getNoTimerResourceId();

        if (days > 0) {
            format = getDaysResourceId();
        } else if (hours > 0) {
            format = getHoursResourceId();
        } else if (minutes > 0) {
            format = getMinutesResourceId();
        } else if (seconds > 0) {
            format = getSecondsResourceId();
        }

        // The hook gets the same Spannable objects that expandTemplate uses next, so spans a
        // subclass sets on them show up in the text.
        onTextFormatted(getResources().getString(format), daySpannable, hourSpannable, minutesSpannable, secondSpannable);

        // expandTemplate puts seconds into ^1, minutes into ^2, hours into ^3 and days into ^4, so
        // format strings must use that numbering.
        setText(TextUtils.expandTemplate(getResources().getString(format), secondSpannable, minutesSpannable, hourSpannable, daySpannable));
    }

    /**
     * Empty by default; format is the template before expansion, in the order days, hours,
     * minutes, seconds.
     */
    protected void onTextFormatted(CharSequence format, Spannable days, Spannable hours, Spannable minutes, Spannable seconds) {

    }

    /**
     * Each resource id here must name a string, because updateText loads it with getString.
     */
    protected abstract int getDaysResourceId();

    protected abstract int getHoursResourceId();

    protected abstract int getMinutesResourceId();

    protected abstract int getSecondsResourceId();

    protected abstract int getNoTimerResourceId();

    private static final class SavedState extends BaseSavedState {
        /**
         * CREATOR lets Android rebuild the saved state from a Parcel through the private Parcel
         * constructor.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState fromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            public SavedState[] arrayOf(int i) {
                return new SavedState[i];
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return fromParcel(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return arrayOf(size);
            }
        };
        long savedTargetTimeInS;

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The superclass state is written first and then the target; the Parcel constructor
            // reads them back in that same order.
            super.writeToParcel(parcel, i);
            parcel.writeLong(savedTargetTimeInS);
        }

        SavedState(Parcelable superSate) {
            super(superSate);
        }

        private SavedState(Parcel parcel) {
            super(parcel);
            savedTargetTimeInS = parcel.readLong();
        }
    }

}
