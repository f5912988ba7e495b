/*
 * Binds each view field of a mission page to its view in the page layout, and releases them. The
 * constructor looks up every id under the source view with Butter Knife's helpers, which fail when
 * a view is missing or of the wrong type; the quoted field name appears in that error. unbind may
 * run once per binding: it drops the target first, then nulls every field, and a second call
 * throws IllegalStateException.
 */
package ht.spotlig.rcheck.mission;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MissionDetailsFragment$MissionPage_ViewBinding implements Unbinder {
    private MissionDetailsFragment.MissionPage target;

    public MissionDetailsFragment$MissionPage_ViewBinding(MissionDetailsFragment.MissionPage target, View source) {
        this.target = target;

        // mDlgRoot is typed as a plain View, so only its presence is checked and no cast is made.
        target.mDlgRoot = Utils.findRequiredView(source, R.id.dlg_root, "field 'mDlgRoot'");
        target.mMissionProgress = Utils.findRequiredViewAsType(source, R.id.mission_progress, "field 'mMissionProgress'", ViewGroup.class);
        target.mTvMissionTitle = Utils.findRequiredViewAsType(source, R.id.tv_mission_title, "field 'mTvMissionTitle'", TextView.class);
        target.mIvMissionStamp = Utils.findRequiredViewAsType(source, R.id.iv_mission_stamp, "field 'mIvMissionStamp'", ImageView.class);
        target.mTvMissionCurrent = Utils.findRequiredViewAsType(source, R.id.tv_mission_current, "field 'mTvMissionCurrent'", TextView.class);
        target.mTvMissionGoalValue = Utils.findRequiredViewAsType(source, R.id.tv_mission_goal, "field 'mTvMissionGoalValue'", TextView.class);
        target.mTvMissionDescription = Utils.findRequiredViewAsType(source, R.id.tv_mission_description, "field 'mTvMissionDescription'", TextView.class);
        target.mTvMissionTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_time, "field 'mTvMissionTime'", TextView.class);
        target.mTvMissionLink = Utils.findRequiredViewAsType(source, R.id.tv_mission_link, "field 'mTvMissionLink'", TextView.class);
        target.mIvMissionImageFooter = Utils.findRequiredViewAsType(source, R.id.iv_mission_image_footer, "field 'mIvMissionImageFooter'", ImageView.class);
    }

    @Override
    public void unbind() {
        MissionDetailsFragment.MissionPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail the check above
        // instead of working on a page that was already released.
        this.target = null;

        target.mDlgRoot = null;
        target.mMissionProgress = null;
        target.mTvMissionTitle = null;
        target.mIvMissionStamp = null;
        target.mTvMissionCurrent = null;
        target.mTvMissionGoalValue = null;
        target.mTvMissionDescription = null;
        target.mTvMissionTime = null;
        target.mTvMissionLink = null;
        target.mIvMissionImageFooter = null;
    }
}
