/*
 * Wires the message holder's card, logo, name, cover, alt title, title and description fields to
 * their views by id, and clears them again. The constructor fills all seven fields from the source
 * view; unbind nulls the same seven and the holder reference, so a second unbind throws
 * IllegalStateException.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;

public class EventListMessageViewHolder_ViewBinding implements Unbinder {
  private EventListMessageViewHolder target;

  public EventListMessageViewHolder_ViewBinding(EventListMessageViewHolder target, View source) {
    this.target = target;

    // A missing view or one of the wrong type for any id makes the lookup fail with the quoted
    // field name.
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card_message_item, "field 'mCard'", CardView.class);
    target.mIvEventLogo = Utils.findRequiredViewAsType(source, R.id.iv_event_logo, "field 'mIvEventLogo'", ImageView.class);
    target.mTvEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'mTvEventName'", AutoResizeTextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvAltTitle = Utils.findRequiredViewAsType(source, R.id.tv_alttitle, "field 'mTvAltTitle'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AutoResizeTextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    EventListMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped first, which is also what makes a repeated unbind
    // detectable.
    this.target = null;

    target.mCard = null;
    target.mIvEventLogo = null;
    target.mTvEventName = null;
    target.mIvCover = null;
    target.mTvAltTitle = null;
    target.mTvTitle = null;
    target.mTvDescription = null;
  }
}
