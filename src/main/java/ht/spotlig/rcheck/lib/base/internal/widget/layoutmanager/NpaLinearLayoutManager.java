package ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Provides same functionality as LinearLayoutManager except with Predictive
 * Item Animations always disabled.
 */
public class NpaLinearLayoutManager extends LinearLayoutManager {

    private final boolean autoMeasureEnabled;

    public NpaLinearLayoutManager(Context context) {
        super(context);
        // Both constructors set this to true, so isAutoMeasureEnabled() always returns true.
        autoMeasureEnabled = true;
    }

    public NpaLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        autoMeasureEnabled = true;
    }

    /**
     * Always returns false, whatever LinearLayoutManager would return.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return autoMeasureEnabled;
    }
}
