/*
 * Assigns the row holder's expiry, title and image views from the row view on construction and
 * nulls all three on unbind. ButterKnife.bind in the holder's constructor builds this binding, so
 * the fields are filled before the holder reads mTvExpires' colours.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.details.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class BonusTicketsDetailsViewHolder_ViewBinding implements Unbinder {

  private BonusTicketsDetailsViewHolder target;

  public BonusTicketsDetailsViewHolder_ViewBinding(BonusTicketsDetailsViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing or the view has the wrong type, so a row layout
    // without any of these three views cannot produce a holder.
    target.mTvExpires = Utils.findRequiredViewAsType(source, R.id.tv_bonus_ticket_expires, "field 'mTvExpires'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_bonus_ticket_title, "field 'mTvTitle'", TextView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_bonus_ticket_image, "field 'mIvImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    BonusTicketsDetailsViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target first means a repeated unbind throws IllegalStateException rather than
    // clearing the fields twice.
    this.target = null;

    target.mTvExpires = null;
    target.mTvTitle = null;
    target.mIvImage = null;
  }
}
