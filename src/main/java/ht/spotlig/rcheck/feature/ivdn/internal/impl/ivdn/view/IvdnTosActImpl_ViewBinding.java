/*
 * Binds the terms screen's link text and accept button into the activity's fields by id, throwing
 * at bind time if either view is missing or of the wrong type, and nulls them on unbind.
 */
package ht.spotlig.rcheck.feature.ivdn.internal.impl.ivdn.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class IvdnTosActImpl_ViewBinding implements Unbinder {
    private IvdnTosActImpl target;

    public IvdnTosActImpl_ViewBinding(IvdnTosActImpl IvdnTosActImpl, View view) {
        this.target = IvdnTosActImpl;
        IvdnTosActImpl.mTvLink = Utils.findRequiredViewAsType(view, R.id.tv_ivdn_tos_link, "field 'mTvLink'", TextView.class);
        IvdnTosActImpl.mBtnAcceptTos = Utils.findRequiredViewAsType(view, R.id.btn_ivdn_accept_tos, "field 'mBtnAcceptTos'", Button.class);
    }

    @Override
    public void unbind() {
        IvdnTosActImpl IvdnTosActImpl = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (IvdnTosActImpl == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        IvdnTosActImpl.mTvLink = null;
        IvdnTosActImpl.mBtnAcceptTos = null;
    }
}
