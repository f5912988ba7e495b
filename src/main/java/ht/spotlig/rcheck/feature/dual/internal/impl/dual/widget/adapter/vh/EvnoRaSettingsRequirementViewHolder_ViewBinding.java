/*
 * Assigns the requirement view holder's image, text and status fields from a row layout by id and
 * nulls them in unbind. A second unbind throws IllegalStateException, and after unbind the holder
 * needs a new binding before bindRequirement can use its views.
 */
package ht.spotlig.rcheck.feature.dual.internal.impl.dual.widget.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class EvnoRaSettingsRequirementViewHolder_ViewBinding implements Unbinder {
  private EvnoRaSettingsRequirementViewHolder target;

  public EvnoRaSettingsRequirementViewHolder_ViewBinding(
      EvnoRaSettingsRequirementViewHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.c(source, R.id.iv_ivdn_requirement_image, "field 'mIvImage'", ImageView.class);
    target.mTvText = Utils.c(source, R.id.ivdn_requirement_text, "field 'mTvText'", TextView.class);
    target.mTvStatus = Utils.c(source, R.id.ivdn_requirement_status, "field 'mTvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    EvnoRaSettingsRequirementViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.mIvImage = null;
    target.mTvText = null;
    target.mTvStatus = null;
  }
}
