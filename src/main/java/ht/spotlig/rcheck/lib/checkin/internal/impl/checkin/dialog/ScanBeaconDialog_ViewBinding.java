/*
 * Binds ScanBeaconDialog's views by id: a reveal frame, the root group, a signal image, three text
 * labels, a ViewPager2 and its CircleIndicator3. unbind later sets all of them back to null. Each
 * lookup is required, so a missing id or wrong type fails at construction.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

import me.relex.circleindicator.CircleIndicator3;

public class ScanBeaconDialog_ViewBinding implements Unbinder {
    private ScanBeaconDialog target;

    public ScanBeaconDialog_ViewBinding(ScanBeaconDialog target, View source) {
        this.target = target;

        // Looked up as a plain View with no type check, unlike the other fields.
        target.mRevealFrame = Utils.findRequiredView(source, R.id.reveal_frame, "field 'mRevealFrame'");
        target.mDlgRoot = Utils.findRequiredViewAsType(source, R.id.dlg_root, "field 'mDlgRoot'", ViewGroup.class);
        target.mIvSignalVisualizer = Utils.findRequiredViewAsType(source, R.id.iv_signal_visualizer, "field 'mIvSignalVisualizer'", ImageView.class);
        target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
        target.mTvCheckinSpot = Utils.findRequiredViewAsType(source, R.id.tv_checkin_spot, "field 'mTvCheckinSpot'", TextView.class);
        target.mTvCheckinLabel = Utils.findRequiredViewAsType(source, R.id.tv_checkin_label, "field 'mTvCheckinLabel'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager2.class);
        target.mCirclePageIndicator = Utils.findRequiredViewAsType(source, R.id.circle_page_indicator, "field 'mCirclePageIndicator'", CircleIndicator3.class);
    }

    @Override
    public void unbind() {
        ScanBeaconDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRevealFrame = null;
        target.mDlgRoot = null;
        target.mIvSignalVisualizer = null;
        target.mTvStoreName = null;
        target.mTvCheckinSpot = null;
        target.mTvCheckinLabel = null;
        target.mViewPager = null;
        target.mCirclePageIndicator = null;
    }
}
