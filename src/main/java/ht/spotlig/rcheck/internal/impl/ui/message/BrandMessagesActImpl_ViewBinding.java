/*
 * Connects the toolbar view in a brand messages activity's layout to its field, and clears that
 * field again on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.message;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class BrandMessagesActImpl_ViewBinding implements Unbinder {
    private BrandMessagesActImpl target;

    public BrandMessagesActImpl_ViewBinding(BrandMessagesActImpl target, View source) {
        this.target = target;

        // Fails when the layout has no view with this id or the view is not a Toolbar, so a layout
        // change is caught at bind time.
        target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BrandMessagesActImpl target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopToolbar = null;
    }
}
