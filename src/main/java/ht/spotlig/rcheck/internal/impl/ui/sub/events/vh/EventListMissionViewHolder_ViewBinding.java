/*
 * Connects EventListMissionViewHolder to its layout: the constructor finds each required child of
 * source by id and stores it in the matching holder field. Lookups that expect a type also cast
 * the view to that type. unbind drops the holder reference and sets every one of those fields back
 * to null, and it can succeed only once.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;

public class EventListMissionViewHolder_ViewBinding implements Unbinder {
  private EventListMissionViewHolder target;

  public EventListMissionViewHolder_ViewBinding(EventListMissionViewHolder target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes ButterKnife fail, with the quoted field name
    // in its message.
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card_message_item, "field 'mCard'", CardView.class);
    target.mIvEventLogo = Utils.findRequiredViewAsType(source, R.id.iv_event_logo, "field 'mIvEventLogo'", ImageView.class);
    target.mTvEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'mTvEventName'", AutoResizeTextView.class);
    target.mTvEntryDeadline = Utils.findRequiredViewAsType(source, R.id.tv_entry_deadline, "field 'mTvEntryDeadline'", TextView.class);
    target.mTvCampaignDates = Utils.findRequiredViewAsType(source, R.id.tv_campaign_dates, "field 'mTvCampaignDates'", TextView.class);
    // Looked up without a type check, because the holder field is a plain View.
    target.mEntryStatusBg = Utils.findRequiredView(source, R.id.event_entry_status_bg, "field 'mEntryStatusBg'");
    target.mIvEntryStatus = Utils.findRequiredViewAsType(source, R.id.iv_entry_status, "field 'mIvEntryStatus'", AppCompatImageView.class);
    target.mTvEntryStatus = Utils.findRequiredViewAsType(source, R.id.tv_entry_status, "field 'mTvEntryStatus'", TextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvAltTitle = Utils.findRequiredViewAsType(source, R.id.tv_alttitle, "field 'mTvAltTitle'", TextView.class);
    target.mMissionList = Utils.findRequiredViewAsType(source, R.id.rv_mission_list, "field 'mMissionList'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AutoResizeTextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    EventListMissionViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.mMissionList = null;
    target.mTvTitle = null;
    target.mTvDescription = null;
  }
}
