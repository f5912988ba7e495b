/*
 * Links the dialog's bound fields to views in the inflated layout and later clears them again. The
 * constructor looks up each id and type and fills the dialog's fields. unbind sets those fields
 * back to null, so the dialog's null checks can stop late callbacks.
 */
package ht.spotlig.rcheck.checkin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.widget.PointTextView;

public class ShowPointsDialog_ViewBinding implements Unbinder {
    private ShowPointsDialog target;

    /**
     * Each lookup throws if the id is missing or the view has a different type, with the field
     * name in the message.
     */
    public ShowPointsDialog_ViewBinding(ShowPointsDialog target, View source) {
        this.target = target;

        target.mDlgRoot = Utils.findRequiredViewAsType(source, R.id.dlg_root, "field 'mDlgRoot'", ViewGroup.class);
        target.mTvDlgTitle = Utils.findRequiredViewAsType(source, R.id.tv_dlg_title, "field 'mTvDlgTitle'", TextView.class);
        target.mTvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'mTvPoints'", PointTextView.class);
        target.mTvTimerIntervalOrMessage = Utils.findRequiredViewAsType(source, R.id.tv_timer_interval_or_message, "field 'mTvTimerIntervalOrMessage'", ShowPointsTimerTextView.class);
        target.mIvPointPb = Utils.findRequiredViewAsType(source, R.id.iv_rotating_pb, "field 'mIvPointPb'", ImageView.class);
        target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", Button.class);
    }

    @Override
    public void unbind() {
        ShowPointsDialog target = this.target;
        // Nulling target first means a second unbind throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDlgRoot = null;
        target.mTvDlgTitle = null;
        target.mTvPoints = null;
        target.mTvTimerIntervalOrMessage = null;
        target.mIvPointPb = null;
        target.mBtnClose = null;
    }
}
