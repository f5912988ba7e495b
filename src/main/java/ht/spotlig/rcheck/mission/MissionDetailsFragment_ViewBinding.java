/*
 * Binds and releases the fragment's single pager field: the constructor looks up mission_pager
 * under the given root and fails if it is missing or not a ViewPager; unbind nulls it and throws
 * if called twice.
 */
package ht.spotlig.rcheck.mission;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MissionDetailsFragment_ViewBinding implements Unbinder {
    private MissionDetailsFragment target;

    public MissionDetailsFragment_ViewBinding(MissionDetailsFragment target, View source) {
        this.target = target;

        target.mMissionPager = Utils.findRequiredViewAsType(source, R.id.mission_pager, "field 'mMissionPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MissionDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMissionPager = null;
    }
}
