/*
 * Resolves the seven card views by id and assigns them to the message holder's fields. The event
 * name and title must be AutoResizeTextView instances, and the card must be a CardView, or the
 * typed lookup throws. unbind releases the holder and nulls every field, so a view touched after
 * unbind fails with a NullPointerException rather than acting on a detached row.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh;

import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;

public class MessageListMessageViewHolder_ViewBinding implements Unbinder {
  private MessageListMessageViewHolder target;

  public MessageListMessageViewHolder_ViewBinding(MessageListMessageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout. The quoted field name
    // identifies the field in that error.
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
    MessageListMessageViewHolder target = this.target;
    // Setting the target to null before the fields are cleared makes a repeated unbind throw
    // IllegalStateException instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
