/*
 * Behaves as a GridLayoutManager whose supportsPredictiveItemAnimations always returns false, so
 * RecyclerView does not run predictive item animations for lists using it.
 */
package ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Provides same functionality as GridLayoutManager except with Predictive Item
 * Animations always disabled.
 */
public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Fixed at false, whatever adapter or item animator is in use.
        return false;
    }
}
