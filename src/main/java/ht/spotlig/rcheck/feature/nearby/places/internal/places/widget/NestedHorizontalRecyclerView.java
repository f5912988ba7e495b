/*
 * A horizontal RecyclerView that looks up its nearest ancestor view marked with TouchTargetParent.
 * It disables that ancestor while the list is being dragged and re-enables it when scrolling goes
 * idle. It also hands each touch event to the ancestor's onTouchEvent before handling the event
 * itself.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.places.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class NestedHorizontalRecyclerView extends RecyclerView {

	public NestedHorizontalRecyclerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unchecked")
	private <T extends View & TouchTargetParent> T findScrollingParent() {
		ViewParent parent = getParent();
		while (parent != null) {
			if (parent instanceof TouchTargetParent && parent instanceof View) {
				return (T) parent;
			}
			parent = parent.getParent();
		}
		return null;
	}

	@Override
	public void onScrollStateChanged(final int state) {
		super.onScrollStateChanged(state);
		final View parent = findScrollingParent();
		if (parent == null) return;

		switch (state) {
			case SCROLL_STATE_DRAGGING:
				// SCROLL_STATE_SETTLING changes nothing, so the parent stays disabled through a
				// fling until the list reaches IDLE.
				parent.setEnabled(false);
				break;
			case SCROLL_STATE_IDLE:
				parent.setEnabled(true);
				break;
		}
	}

	private boolean dispatchingTouch = false;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(final MotionEvent e) {
		// If the parent's onTouchEvent sends the same event back into this view, it is consumed at
		// once instead of recursing.
		if (dispatchingTouch) {
			return true;
		} else {
			final View parent = findScrollingParent();
			if (parent != null) {
				dispatchingTouch = true;
				parent.onTouchEvent(e);
			}
			final boolean called = super.onTouchEvent(e);
			// Reset after super handles the event, so the guard covers only the nested call from
			// the parent.
			dispatchingTouch = false;
			return called;
		}
	}


	/**
	 * Marker with no methods; a view implementing it becomes the target of the disable and touch
	 * forwarding.
	 */
	public interface TouchTargetParent {
	}
}
