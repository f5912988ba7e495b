/*
 * Binds ShowPointsDialog's root group, title, points counter, timer or message text, rotating
 * image and close button. unbind sets them back to null. Every lookup is required and typed, so a
 * missing view or wrong class fails when the binding is built.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.textview.PointTextView;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.textview.ShowPointsTimerTextView;

public class ShowPointsDialog_ViewBinding implements Unbinder {
    private ShowPointsDialog target;

    public ShowPointsDialog_ViewBinding(ShowPointsDialog target, View source) {
        this.target = target;

        target.mDlgRoot = Utils.findRequiredViewAsType(source, R.id.dlg_root, "field 'mDlgRoot'", ViewGroup.class);
        target.mTvDlgTitle = Utils.findRequiredViewAsType(source, R.id.tv_dlg_title, "field 'mTvDlgTitle'", TextView.class);
        target.mTvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'mTvPoints'", PointTextView.class);
        target.mTvTimerIntervalOrMessage = Utils.findRequiredViewAsType(source, R.id.tv_timer_interval_or_message, "field 'mTvTimerIntervalOrMessage'", ShowPointsTimerTextView.class);
        // The field mIvPointPb is filled from the id iv_rotating_pb.
        target.mIvPointPb = Utils.findRequiredViewAsType(source, R.id.iv_rotating_pb, "field 'mIvPointPb'", ImageView.class);
        target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", Button.class);
    }

    @Override
    public void unbind() {
        ShowPointsDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDlgRoot = null;
        target.mTvDlgTitle = null;
        target.mTvPoints = null;
        target.mTvTimerIntervalOrMessage = null;
        target.mIvPointPb = null;
        target.mBtnClose = null;
    }
}
