/*
 * A RecyclerView that stops intercepting a gesture once the gesture is clearly horizontal, so that
 * a horizontal child keeps it. ACTION_DOWN records the start point and clears the intercepting
 * state. On each move, if |dx| exceeds the touch slop and is more than twice |dy|, the state is
 * latched and false is returned until UP or CANCEL. Otherwise RecyclerView's own intercept logic
 * decides.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.places.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class NestedScrollingParentHorizontalRecyclerView extends RecyclerView {
    private boolean intercepting = false;

    public NestedScrollingParentHorizontalRecyclerView(final Context context,
                                                       final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The field initializer runs after the super constructor, so getContext() is already set; the
     * slop is the platform's scaled value in pixels.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float touchStartX;
    private float touchStartY;

    public float getDeltaX(final MotionEvent motionEvent) {
        return Math.abs(touchStartX - motionEvent.getX());
    }

    public float getDeltaY(final MotionEvent motionEvent) {
        return Math.abs(touchStartY - motionEvent.getY());
    }

    public void setOriginalMotionEvent(final MotionEvent motionEvent) {
        touchStartX = motionEvent.getX();
        touchStartY = motionEvent.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // getAction() returns the raw action, so pointer actions that carry an index fall to the
        // default branch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercepting = false;
                return false;
            case MotionEvent.ACTION_DOWN:
                intercepting = false;
                setOriginalMotionEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return super.onInterceptTouchEvent(ev);
        }

        // if it's already intercepting, then don't let the parent intercept
        if (intercepting) return false;

        final float absDx = getDeltaX(ev);
        final float absDy = getDeltaY(ev);

        // Example with a slop of 16: dx 40 and dy 15 gives 40 > 16 and 40 > 30, so interception
        // stops; dx 40 and dy 25 fails 40 > 50, so super decides.
        if (absDx > touchSlop && absDx > 2 * absDy) {
            intercepting = true;
            return false; // parent should not handle this event
        } else {
            // allow parent to intercept
            return super.onInterceptTouchEvent(ev);
        }
    }
}
