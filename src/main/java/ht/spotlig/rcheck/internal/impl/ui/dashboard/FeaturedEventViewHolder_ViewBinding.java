/*
 * Fills the two view fields of FeaturedEventViewHolder from the row layout and nulls them again in
 * unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.dashboard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class FeaturedEventViewHolder_ViewBinding implements Unbinder {
    private FeaturedEventViewHolder target;

    public FeaturedEventViewHolder_ViewBinding(FeaturedEventViewHolder target, View source) {
        this.target = target;

        // Both lookups are required, so a row layout lacking either id fails at construction, and
        // the error names the field.
        target.mFeaturedEvent = Utils.findRequiredView(source, R.id.featured_event_item, "field 'mFeaturedEvent'");
        target.mIvFeaturedEventCover = Utils.findRequiredViewAsType(source, R.id.iv_featured_event_cover, "field 'mIvFeaturedEventCover'", ImageView.class);
    }

    @Override
    public void unbind() {
        FeaturedEventViewHolder target = this.target;
        // unbind works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFeaturedEvent = null;
        target.mIvFeaturedEventCover = null;
    }
}
