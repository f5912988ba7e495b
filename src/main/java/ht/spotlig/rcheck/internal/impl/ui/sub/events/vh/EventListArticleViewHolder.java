/*
 * Fills one reused list row with an article event: the event's component is read as an article
 * overview and its sender logo and name, entry deadline, campaign dates, entry status, cover,
 * optional alt title, title and description are written into the card's views. The view fields are
 * filled by ButterKnife in the constructor, so bind can only run after construction. Every bind
 * sets or hides each view it touches, so a recycled row never keeps values from the item it showed
 * before. The card takes clicks only when the article carries a link.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.u;

import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Event;
import ht.spotlig.rcheck.api.model.OngoingArticleOverview;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.impl.ui.sub.events.EventViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.EventListPresenter;
import ht.spotlig.rcheck.util.DateFormatter;

public class EventListArticleViewHolder extends BaseEventCardViewHolder {

    @BindView(R.id.card_message_item)
    CardView mCard;
    @BindView(R.id.iv_event_logo)
    ImageView mIvEventLogo;
    @BindView(R.id.tv_event_name)
    AutoResizeTextView mTvEventName;
    @BindView(R.id.tv_entry_deadline)
    TextView mTvEntryDeadline;
    @BindView(R.id.tv_campaign_dates)
    TextView mTvCampaignDates;
    @BindView(R.id.iv_entry_status)
    AppCompatImageView mIvEntryStatus;
    @BindView(R.id.tv_entry_status)
    TextView mTvEntryStatus;

    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_alttitle)
    TextView mTvAltTitle;
    @BindView(R.id.tv_title)
    AutoResizeTextView mTvTitle;
    @BindView(R.id.tv_description)
    TextView mTvDescription;

    @BindView(R.id.event_entry_status_bg)
    View mEntryStatusBg;

    @Override
    public EventViewType getViewType() {
        return EventViewType.ARTICLE;
    }

    /**
     * The event component must be an OngoingArticleOverview, or the cast below throws
     * ClassCastException; baseUrl is combined with each image path through AppUtils.resolveUrl.
     */
    public void bind(String baseUrl, Event item, final EventListPresenter presenter) {

        final OngoingArticleOverview overview = (OngoingArticleOverview) item.getEventComponent();

        String senderLogo = overview.getSenderLogo();

        // A null or empty logo path falls back to setting the placeholder directly, so both
        // branches always replace whatever image the recycled view held.
        if (!TextUtils.isEmpty(senderLogo)) {
            u.a(mIvEventLogo.getContext()).a(AppUtils.resolveUrl(baseUrl, senderLogo))
                    .a(R.drawable.img_brand_logo_placeholder)
                    .a(mIvEventLogo);
        } else {
            mIvEventLogo.setImageResource(R.drawable.img_brand_logo_placeholder);
        }

        mTvEventName.setText(overview.getSenderName());


        // An entry deadline of 0 means none: the deadline line is hidden and the campaign dates
        // switch from top to vertically centered gravity, so the lone line sits in the middle of
        // the space the two lines share.
        if(item.getEntryDeadline() != 0) {
            CharSequence entryDeadline = TextUtils.expandTemplate(
                    mCard.getContext().getText(R.string.entry_deadline),
                    DateFormatter.formatDate(item.getEntryDeadline()));
            mTvEntryDeadline.setText(entryDeadline);
            mTvEntryDeadline.setVisibility(View.VISIBLE);
            mTvCampaignDates.setGravity(Gravity.TOP);
        } else {
            mTvEntryDeadline.setVisibility(View.GONE);
            mTvCampaignDates.setGravity(Gravity.CENTER_VERTICAL);
        }

        // expandTemplate puts the formatted start date into ^1 and the end date, formatted with
        // formatEndDate, into ^2 of the campaign_dates string.
        CharSequence campaignDates = TextUtils.expandTemplate(
                mCard.getContext().getText(R.string.campaign_dates),
                DateFormatter.formatDate(overview.getStartDate()),
                DateFormatter.formatEndDate(overview.getEndDate()));
        mTvCampaignDates.setText(campaignDates);
        // The entry status icon, text and background are styled by the base class from the item's
        // status, not from the article overview.
        bindEntryStatusTextStyle(mIvEntryStatus, mTvEntryStatus, mEntryStatusBg, item.getEntryStatus());

        String cover = overview.getCover();

        // With no cover path, a fixed background drawable is shown instead of the loading
        // background that is passed along with a URL.
        if (!TextUtils.isEmpty(cover)) {
            u.a(mIvCover.getContext()).a(AppUtils.resolveUrl(baseUrl, cover))
                    .a(R.drawable.iv_loading_bg)
                    .a(mIvCover);
        } else {
            mIvCover.setImageResource(R.drawable.img_ongoing_message_alt_title_bg);
        }


        // When hidden, the alt title is also cleared to null so stale text from an earlier item
        // cannot reappear if only the visibility is changed later.
        if (!TextUtils.isEmpty(overview.getAltTitle())) {
            mTvAltTitle.setText(overview.getAltTitle());
            mTvAltTitle.setVisibility(View.VISIBLE);
        } else {
            mTvAltTitle.setVisibility(View.GONE);
            mTvAltTitle.setText(null);
        }

        mTvTitle.setText(overview.getTitle());
        mTvDescription.setText(overview.getDescription());

        // The card is re-enabled on every bind because an earlier link-less item may have disabled
        // this same recycled card.
        mCard.setEnabled(true);
        // Only items with a link are clickable. The click passes the link to openLink, and a null
        // presenter makes it a no-op.
        if (!TextUtils.isEmpty(overview.getLink())) {
            mCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != presenter) {
                        presenter.openLink(overview.getLink());
                    }
                }
            });
        } else {
            mCard.setEnabled(false);
            mCard.setOnClickListener(null);
        }
    }

    /**
     * Binding the annotated fields here is what makes them non-null; any bind call depends on it
     * having run.
     */
    public EventListArticleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
