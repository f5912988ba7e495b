/*
 * Sets the fragment's seven bound view fields from the given view by resource id, using
 * Utils.findRequiredViewAsType for each lookup. unbind sets the same seven fields to null and may
 * run only once.
 */
package ht.spotlig.rcheck.internal.impl.ui.checkin.dual.connection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class EvnoRaConnectionFragmentImpl_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks the bindings as cleared.
     */
    private EvnoRaConnectionFragmentImpl target;

    public EvnoRaConnectionFragmentImpl_ViewBinding(EvnoRaConnectionFragmentImpl target, View source) {
        this.target = target;

        // The quoted field name goes into the error raised when a required view is missing or has
        // another type.
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.connection_layout, "field 'mLayout'", FrameLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dual_checkin_connection_title, "field 'mTvTitle'", TextView.class);
        target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_dual_checkin_connection_background, "field 'mIvBackground'", ImageView.class);
        target.mIvForeground = Utils.findRequiredViewAsType(source, R.id.iv_dual_checkin_connection_foreground, "field 'mIvForeground'", ImageView.class);
        target.mIvMask = Utils.findRequiredViewAsType(source, R.id.iv_dual_checkin_connection_mask, "field 'mIvMask'", ImageView.class);
        target.mIvWave = Utils.findRequiredViewAsType(source, R.id.iv_dual_checkin_connection_wave, "field 'mIvWave'", ImageView.class);
        target.mIvDone = Utils.findRequiredViewAsType(source, R.id.iv_dual_checkin_connection_done, "field 'mIvDone'", ImageView.class);
    }

    @Override
    public void unbind() {
        EvnoRaConnectionFragmentImpl target = this.target;
        // A second unbind finds target null and throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayout = null;
        target.mTvTitle = null;
        target.mIvBackground = null;
        target.mIvForeground = null;
        target.mIvMask = null;
        target.mIvWave = null;
        target.mIvDone = null;
    }
}
