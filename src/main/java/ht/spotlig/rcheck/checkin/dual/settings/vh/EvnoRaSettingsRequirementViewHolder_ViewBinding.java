/*
 * Fills the holder's three view fields from the source view by id, and clears them on unbind.
 * unbind can succeed only once; a second call throws IllegalStateException.
 */
package ht.spotlig.rcheck.checkin.dual.settings.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import ht.spotlig.rakutenchk.R;

public final class EvnoRaSettingsRequirementViewHolder_ViewBinding implements Unbinder {
    private EvnoRaSettingsRequirementViewHolder target;

    public EvnoRaSettingsRequirementViewHolder_ViewBinding(EvnoRaSettingsRequirementViewHolder target,
                                                                View source) {
        this.target = target;

        // Each lookup gets the view id, a label naming the target field, and the expected view
        // class.
        target.mIvImage = b_2.b(source,
                R.id.iv_ivdn_requirement_image, "field 'mIvImage'", ImageView.class);
        target.mTvText = b_2.b(source,
                R.id.ivdn_requirement_text, "field 'mTvText'", TextView.class);
        target.mTvStatus = b_2.b(source,
                R.id.ivdn_requirement_status, "field 'mTvStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        EvnoRaSettingsRequirementViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so a repeated call fails
        // the null check above.
        this.target = null;

        target.mIvImage = null;
        target.mTvText = null;
        target.mTvStatus = null;
    }
}
