/*
 * Links PointInfoPartnerController's list field to the LinearLayout with id partner_point_list,
 * and nulls it again on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.pointinfo.controllers;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class PointInfoPartnerController_ViewBinding implements Unbinder {
    private PointInfoPartnerController target;

    @UiThread
    public PointInfoPartnerController_ViewBinding(PointInfoPartnerController target, View source) {
        this.target = target;

        // Throws at bind time if the attached view has no partner_point_list of type LinearLayout.
        target.mRenneViaList = Utils.findRequiredViewAsType(source, R.id.partner_point_list, "field 'mRenneViaList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PointInfoPartnerController target = this.target;
        // The controller checks only for a null Unbinder, so unbinding twice reaches this
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRenneViaList = null;
    }
}
