/*
 * Connects HistoryActImpl's list field and swipe-refresh field to the views with the matching ids
 * when constructed, and clears both on unbind. Each lookup throws if its view is missing or of
 * another type, so the layout must contain both ids.
 */
package ht.spotlig.rcheck.feature.history.internal.impl.history.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class HistoryActImpl_ViewBinding implements Unbinder {
    private HistoryActImpl target;

    public HistoryActImpl_ViewBinding(HistoryActImpl target, View source) {
        this.target = target;

        target.mHistoryComponents = Utils.findRequiredViewAsType(source, R.id.history_components, "field 'mHistoryComponents'", RecyclerView.class);
        target.mSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HistoryActImpl target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryComponents = null;
        target.mSwipeToRefresh = null;
    }
}
