/*
 * Links PointInfoFragmentImpl's three view fields to views found by id in the inflated layout, and
 * sets them back to null on unbind so the fragment stops holding the views.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.pointinfo;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.widget.StateView;

public class PointInfoFragmentImpl_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind nulls it so a second call can be detected.
     */
    private PointInfoFragmentImpl target;

    @UiThread
    public PointInfoFragmentImpl_ViewBinding(PointInfoFragmentImpl target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or a view has the wrong type, so a bad
        // layout fails at bind time.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.point_info_frg_content, "field 'mContainer'", ViewGroup.class);
        target.mSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
        target.mStateView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mStateView'", StateView.class);
    }

    @Override
    public void unbind() {
        PointInfoFragmentImpl target = this.target;
        // A second unbind throws. The fragment only guards against a null Unbinder, not against
        // unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mSwipeToRefresh = null;
        target.mStateView = null;
    }
}
