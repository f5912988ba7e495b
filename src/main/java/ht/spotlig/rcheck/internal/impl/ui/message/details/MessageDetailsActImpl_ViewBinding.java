/*
 * Connects the seven annotated views of the message details layout to the activity's fields and
 * clears them all again on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsActImpl_ViewBinding implements Unbinder {
    private MessageDetailsActImpl target;

    /**
     * Each lookup fails when its id is missing from the layout or the view has another type, so
     * binding is all or nothing at construction.
     */
    public MessageDetailsActImpl_ViewBinding(MessageDetailsActImpl target, View source) {
        this.target = target;

        target.mMessageComponents = Utils.findRequiredViewAsType(source,
                R.id.message_components, "field 'mMessageComponents'", RecyclerView.class);
        target.mIvCover = Utils.findRequiredViewAsType(source,
                R.id.iv_cover, "field 'mIvCover'", ImageView.class);
        target.mTvAltTitle = Utils.findRequiredViewAsType(source,
                R.id.tv_alttitle, "field 'mTvAltTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source,
                R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCollapsingToolbar = Utils.findRequiredViewAsType(source,
                R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source,
                R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source,
                R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageDetailsActImpl target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the views; using any of them
        // afterwards throws NullPointerException.
        target.mMessageComponents = null;
        target.mIvCover = null;
        target.mTvAltTitle = null;
        target.mToolbar = null;
        target.mCollapsingToolbar = null;
        target.mAppBarLayout = null;
        target.mTvTitle = null;
    }
}
