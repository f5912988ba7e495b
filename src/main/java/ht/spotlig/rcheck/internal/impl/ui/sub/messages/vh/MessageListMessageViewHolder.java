/*
 * Row holder for a single message or article card in the list. bindMessage fills logo, sender
 * name, cover, optional alternative title, title and description, then picks the click behaviour
 * from the event type. bindLink decides whether a link click takes precedence. Because holders are
 * recycled, every bind resets each view it touches (image, visibility, enabled flag, listener), so
 * nothing from an earlier message leaks into the row.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh;

import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BaseOngoingMessage;
import ht.spotlig.rcheck.api.model.EventComponent;
import ht.spotlig.rcheck.api.model.OngoingArticleOverview;
import ht.spotlig.rcheck.api.model.OngoingMessageOverview;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.impl.ui.sub.messages.ItemType;
import ht.spotlig.rcheck.internal.mvp.presenter.ListPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageListPresenter;

public class MessageListMessageViewHolder extends MessageViewHolder {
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
	public ItemType getViewType() {
		return ItemType.MESSAGE;
	}
	
	public void bindMessage(final String senderLogoPrefix, final BaseOngoingMessage message, final MessageListPresenter presenter)
	{
		// Both the logo and the cover URL are built with senderLogoPrefix. With no logo, any
		// pending load for this view is cancelled so that a recycled row cannot later receive the
		// previous message's logo, and the image is cleared.
		if (!TextUtils.isEmpty(message.getSenderLogo()))
			Picasso.get()
					.load(AppUtils.buildImageUrl(senderLogoPrefix, message.getSenderLogo()))
					.placeholder(R.drawable.img_brand_logo_placeholder)
					.into(mIvEventLogo);
		else {
			Picasso.get().cancelRequest(mIvEventLogo);
			mIvEventLogo.setImageDrawable(null);
		}
		
		mTvEventName.setText(message.getSenderName());
		
		// A missing cover shows a fixed background drawable instead of loading an image.
		if (!TextUtils.isEmpty(message.getCover()))
			Picasso.get()
					.load(AppUtils.buildImageUrl(senderLogoPrefix, message.getCover()))
					.placeholder(R.drawable.iv_loading_bg)
					.into(mIvCover);
		else
			mIvCover.setImageResource(R.drawable.img_ongoing_message_alt_title_bg);
		
		// Without an alternative title the view is hidden and its text set to null, so a recycled
		// row shows no stale text.
		if (!TextUtils.isEmpty(message.getAltTitle())) {
			mTvAltTitle.setText(message.getAltTitle());
			mTvAltTitle.setVisibility(View.VISIBLE);
		} else {
			mTvAltTitle.setVisibility(View.GONE);
			mTvAltTitle.setText(null);
		}
		
		mTvTitle.setText(message.getTitle());
		mTvDescription.setText(message.getDescription());
		
		// The card is re-enabled on every bind because an earlier bind of an unsupported event
		// type may have disabled it.
		mCard.setEnabled(true);
		
		// A message with a link opens the link via openLink; a message without one opens the
		// message itself. Articles respond only to a link. Any other event type disables the card.
		if (message.getEventType() == EventComponent.EventType.MESSAGE) {
			// The cast relies on a MESSAGE event type always belonging to an
			// OngoingMessageOverview.
			final OngoingMessageOverview messageComponent = (OngoingMessageOverview) message;
			
			if (!bindLink(mCard, messageComponent.getLink(), presenter)) {
				
				// The message id becomes the transition name of the cover, title and sender views.
				// The selected message is then passed to the presenter along with those same
				// views.
				AppUtils.setTransitionName(mIvCover, messageComponent.getMessageId());
				AppUtils.setTransitionName(mTvTitle, messageComponent.getMessageId());
				AppUtils.setTransitionName(mTvEventName, messageComponent.getMessageId());
				
				
				mCard.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != presenter)
							presenter.selectMessage(new ListPresenter.MessageWithViews((OngoingMessageOverview) message,
									mTvEventName,
									mIvCover,
									mTvTitle));
					}
				});
			}
		} else if (message.getEventType() == EventComponent.EventType.ARTICLE) {
			// An article without a link gets its listener cleared but stays enabled, so a tap does
			// nothing.
			final OngoingArticleOverview articleComponent = (OngoingArticleOverview) message;
			if (!bindLink(mCard, articleComponent.getLink(), presenter))
				mCard.setOnClickListener(null);
		} else {
			mCard.setEnabled(false);
			mCard.setOnClickListener(null);
		}
	}
	
	/**
	 * Returns true and sets a listener that opens the captured link when the link is non-empty. A
	 * null or empty link returns false and leaves the view's current listener in place, so the
	 * caller must set or clear it. A null presenter makes the click do nothing.
	 */
	private boolean bindLink(final View view, final String link, final MessageListPresenter presenter)
	{
		if (!TextUtils.isEmpty(link)) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != presenter)
						presenter.openLink(link);
				}
			});
			
			return true;
		}
		
		return false;
	}
	
	public MessageListMessageViewHolder(final View itemView) {
		super(itemView);
		
		ButterKnife.bind(this, itemView);
	}
}
