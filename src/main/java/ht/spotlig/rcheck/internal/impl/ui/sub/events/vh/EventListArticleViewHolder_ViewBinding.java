/*
 * Connects each annotated field of the article view holder to the view with its id inside the row,
 * and disconnects them again. The constructor fills every field from the source view, and unbind
 * nulls the same fields and drops the holder reference, after which a second unbind fails.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;

public class EventListArticleViewHolder_ViewBinding implements Unbinder {
  private EventListArticleViewHolder target;

  /**
   * Each lookup searches source by id; the quoted field name is used in the error ButterKnife
   * raises when a required view is missing or has the wrong type.
   */
  public EventListArticleViewHolder_ViewBinding(EventListArticleViewHolder target, View source) {
    this.target = target;

    target.mCard = Utils.findRequiredViewAsType(source, R.id.card_message_item, "field 'mCard'", CardView.class);
    target.mIvEventLogo = Utils.findRequiredViewAsType(source, R.id.iv_event_logo, "field 'mIvEventLogo'", ImageView.class);
    target.mTvEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'mTvEventName'", AutoResizeTextView.class);
    target.mTvEntryDeadline = Utils.findRequiredViewAsType(source, R.id.tv_entry_deadline, "field 'mTvEntryDeadline'", TextView.class);
    target.mTvCampaignDates = Utils.findRequiredViewAsType(source, R.id.tv_campaign_dates, "field 'mTvCampaignDates'", TextView.class);
    // The status background is kept as a plain View, so it is looked up without a type check.
    target.mEntryStatusBg = Utils.findRequiredView(source, R.id.event_entry_status_bg, "field 'mEntryStatusBg'");
    target.mIvEntryStatus = Utils.findRequiredViewAsType(source, R.id.iv_entry_status, "field 'mIvEntryStatus'", AppCompatImageView.class);
    target.mTvEntryStatus = Utils.findRequiredViewAsType(source, R.id.tv_entry_status, "field 'mTvEntryStatus'", TextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvAltTitle = Utils.findRequiredViewAsType(source, R.id.tv_alttitle, "field 'mTvAltTitle'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AutoResizeTextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    EventListArticleViewHolder target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the holder is released even if it
    // is otherwise still held.
    this.target = null;

    target.mCard = null;
    target.mIvEventLogo = null;
    target.mTvEventName = null;
    target.mTvEntryDeadline = null;
    target.mTvCampaignDates = null;
    target.mEntryStatusBg = null;
    target.mIvEntryStatus = null;
    target.mTvEntryStatus = null;
    target.mIvCover = null;
    target.mTvAltTitle = null;
    target.mTvTitle = null;
    target.mTvDescription = null;
  }
}
