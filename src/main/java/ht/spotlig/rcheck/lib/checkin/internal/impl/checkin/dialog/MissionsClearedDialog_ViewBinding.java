/*
 * Binds the six views that MissionsClearedDialog uses for its buttons, containers, card layout and
 * list title, and clears them again on unbind. Each lookup requires a view with the given id and
 * type.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.CardLayout;

public class MissionsClearedDialog_ViewBinding implements Unbinder {
    private MissionsClearedDialog target;

    /**
     * Field names in the messages appear in the exception that ButterKnife throws when a required
     * view is missing or has the wrong type.
     */
    public MissionsClearedDialog_ViewBinding(MissionsClearedDialog target, View source) {
        this.target = target;

        target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        target.mBtnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'mBtnSkip'", Button.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
        target.mMissionCards = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'mMissionCards'", CardLayout.class);
        target.mTvDlgListTitle = Utils.findRequiredViewAsType(source, R.id.tv_dlg_missions_clear_list_title, "field 'mTvDlgListTitle'", TextView.class);
        target.mDlgListRoot = Utils.findRequiredViewAsType(source, R.id.dlg_missions_clear_list_root, "field 'mDlgListRoot'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        MissionsClearedDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBtnOk = null;
        target.mBtnSkip = null;
        target.mContainer = null;
        target.mMissionCards = null;
        target.mTvDlgListTitle = null;
        target.mDlgListRoot = null;
    }
}
