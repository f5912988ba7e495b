/*
 * Fills one reused list row with a message event: the event's component is read as a message
 * overview and its sender logo and name, cover, optional alt title, title and description are
 * written into the card's views. The name, title and, in the fallback case, the cover are tagged
 * with the message id through AppUtils. The card always takes clicks, and a click passes the
 * overview together with the name, cover and title views to the presenter's showMessage. View
 * fields are bound in the constructor, before any bind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.u;

import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Event;
import ht.spotlig.rcheck.api.model.OngoingMessageOverview;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.impl.ui.sub.events.EventViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.EventListPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.ListPresenter;

public class EventListMessageViewHolder extends BaseEventViewHolder {

    @BindView(R.id.card_message_item)
    CardView mCard;

    @BindView(R.id.iv_event_logo)
    ImageView mIvEventLogo;

    @BindView(R.id.tv_event_name)
    AutoResizeTextView mTvEventName;

    @BindView(R.id.iv_cover)
    ImageView mIvCover;

    @BindView(R.id.tv_alttitle)
    TextView mTvAltTitle;

    @BindView(R.id.tv_title)
    AutoResizeTextView mTvTitle;

    @BindView(R.id.tv_description)
    TextView mTvDescription;

    @Override
    public EventViewType getViewType() {
        return EventViewType.MESSAGE;
    }

    /**
     * The event component must be an OngoingMessageOverview, or the cast throws
     * ClassCastException; baseUrl is joined with each image path by AppUtils.resolveUrl.
     */
    public void bind(String baseUrl, Event item, final EventListPresenter presenter) {

        final OngoingMessageOverview overview = (OngoingMessageOverview) item.getEventComponent();
        //  update ui
        String senderLogo = overview.getSenderLogo();

        // Both branches set an image, so a recycled row never shows the previous item's logo.
        if (!TextUtils.isEmpty(senderLogo)) {
            u.a(mIvEventLogo.getContext()).a(AppUtils.resolveUrl(baseUrl, senderLogo))
                    .a(R.drawable.img_brand_logo_placeholder)
                    .a(mIvEventLogo);
        } else {
            mIvEventLogo.setImageResource(R.drawable.img_brand_logo_placeholder);
        }

        mTvEventName.setText(overview.getSenderName());
        AppUtils.tagWithMessageId(mTvEventName, overview.getMessageId());

        String cover = overview.getCover();

        if (!TextUtils.isEmpty(cover)) {
            u.a(mIvCover.getContext()).a(AppUtils.resolveUrl(baseUrl, cover))
                    .a(R.drawable.iv_loading_bg)
                    .a(mIvCover);
        } else {
            mIvCover.setImageResource(R.drawable.img_ongoing_message_alt_title_bg);
            // In this branch the cover view is tagged with the message id as well.
            AppUtils.tagWithMessageId(mIvCover, overview.getMessageId());
        }


        if (!TextUtils.isEmpty(overview.getAltTitle())) {
            mTvAltTitle.setText(overview.getAltTitle());
            mTvAltTitle.setVisibility(View.VISIBLE);
        } else {
            // Clearing the text along with hiding it keeps a recycled row from carrying the old
            // alt title.
            mTvAltTitle.setVisibility(View.GONE);
            mTvAltTitle.setText(null);
        }

        mTvTitle.setText(overview.getTitle());
        AppUtils.tagWithMessageId(mTvTitle, overview.getMessageId());
        mTvDescription.setText(overview.getDescription());

        // Unlike article rows, message cards are always enabled and clickable, because a click
        // opens the message itself rather than a link.
        mCard.setEnabled(true);
        mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    // The name, cover and title views passed here are the same views tagged with
                    // the message id above; a null presenter makes the click a no-op.
                    presenter.showMessage(new ListPresenter.MessageWithViews(overview,
                            mTvEventName, mIvCover, mTvTitle));
                }
            }
        });
    }

    public EventListMessageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
