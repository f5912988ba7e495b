/*
 * Fills nine view fields of ScanBeaconDialog from an inflated layout by resource id and sets them
 * back to null on unbind. The reveal frame and the visualizer frame are bound as plain Views. The
 * other seven fields are checked against a class: ViewGroup, ImageView, TextView, ViewPager or the
 * circle page indicator.
 */
package ht.spotlig.rcheck.checkin;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import ht.spotlig.rakutenchk.R;

public class ScanBeaconDialog_ViewBinding implements Unbinder {
  private ScanBeaconDialog target;

  public ScanBeaconDialog_ViewBinding(ScanBeaconDialog target, View source) {
    // The dialog is held until unbind so that its fields can be cleared later.
    this.target = target;

    // Each lookup requires the id to exist in the source view; typed lookups also require the
    // matching view class.
    target.mRevealFrame = Utils.findRequiredView(source, R.id.reveal_frame, "field 'mRevealFrame'");
    target.mDlgRoot = Utils.findRequiredViewAsType(source, R.id.dlg_root, "field 'mDlgRoot'", ViewGroup.class);
    target.mIvSignalVisualizer = Utils.findRequiredViewAsType(source, R.id.iv_signal_visualizer, "field 'mIvSignalVisualizer'", ImageView.class);
    target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    target.mTvCheckinSpot = Utils.findRequiredViewAsType(source, R.id.tv_checkin_spot, "field 'mTvCheckinSpot'", TextView.class);
    target.mTvCheckinLabel = Utils.findRequiredViewAsType(source, R.id.tv_checkin_label, "field 'mTvCheckinLabel'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mCirclePageIndicator = Utils.findRequiredViewAsType(source, R.id.circle_page_indicator, "field 'mCirclePageIndicator'", CirclePageIndicator.class);
    target.mFrameVisualizer = Utils.findRequiredView(source, R.id.frame_visualizer, "field 'mFrameVisualizer'");
  }

  @Override
  public void unbind() {
    ScanBeaconDialog target = this.target;
    // Unbinding twice throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRevealFrame = null;
    target.mDlgRoot = null;
    target.mIvSignalVisualizer = null;
    target.mTvStoreName = null;
    target.mTvCheckinSpot = null;
    target.mTvCheckinLabel = null;
    target.mViewPager = null;
    target.mCirclePageIndicator = null;
    target.mFrameVisualizer = null;
  }
}
