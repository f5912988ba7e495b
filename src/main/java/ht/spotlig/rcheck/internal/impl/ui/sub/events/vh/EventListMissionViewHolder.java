/*
 * Binds one mission-category event to a card that shows a logo, name, entry deadline, campaign
 * dates, entry status, cover image, title, description and a nested list of missions. The caller
 * invokes bind for each event; bind fills the views, points the nested RecyclerView at this
 * holder's single MissionListAdapter and records the category and image base URL. A listener on
 * the card clears that adapter whenever the card leaves the window. The next attach refills it
 * from the recorded values, so the category and URL fields are shared state between bind and the
 * attach callbacks.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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
import ht.spotlig.rcheck.api.model.MissionCategory;
import ht.spotlig.rcheck.util.DateFormatter;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.impl.ui.sub.events.EventViewType;
import ht.spotlig.rcheck.internal.impl.ui.sub.events.MissionListAdapter;
import ht.spotlig.rcheck.internal.mvp.presenter.EventListPresenter;
import ht.spotlig.rcheck.widget.NpaGridLayoutManager;
import ht.spotlig.rcheck.widget.NpaLinearLayoutManager;

public class EventListMissionViewHolder extends BaseEventCardViewHolder {
    @BindView(R.id.card_message_item) CardView mCard;
    @BindView(R.id.iv_event_logo) ImageView mIvEventLogo;
    @BindView(R.id.tv_event_name) AutoResizeTextView mTvEventName;

    @BindView(R.id.tv_entry_deadline) TextView mTvEntryDeadline;
    @BindView(R.id.tv_campaign_dates) TextView mTvCampaignDates;

    @BindView(R.id.event_entry_status_bg) View mEntryStatusBg;
    @BindView(R.id.iv_entry_status) AppCompatImageView mIvEntryStatus;
    @BindView(R.id.tv_entry_status) TextView mTvEntryStatus;

    @BindView(R.id.iv_cover) ImageView mIvCover;
    @BindView(R.id.tv_alttitle) TextView mTvAltTitle;

    @BindView(R.id.rv_mission_list) RecyclerView mMissionList;

    @BindView(R.id.tv_title) AutoResizeTextView mTvTitle;
    @BindView(R.id.tv_description) TextView mTvDescription;

    /**
     * Created once per holder and reused on every bind, so the same adapter is cleared on detach
     * and refilled on attach.
     */
    private final MissionListAdapter missionAdapter = new MissionListAdapter();
    /**
     * Last bound category and image base URL, kept so a reattach can refill the adapter without a
     * new bind; both stay null until the first bind.
     */
    private MissionCategory boundCategory;
    private String boundImageUrl;
    /**
     * True only between a detach that cleared the adapter and the next attach or bind that refills
     * it.
     */
    private boolean missionsReleased;

    @Override
    public EventViewType getEventType() {
        return EventViewType.MISSION;
    }

    public void bind(String imageUrl, Event event, EventListPresenter presenter) {
        // The event's component must be a MissionCategory; any other type fails here with a
        // ClassCastException.
        final MissionCategory category = (MissionCategory) event.getEventComponent();

        if (!TextUtils.isEmpty(category.getLogoPath())) {
            u.a(mIvEventLogo.getContext())
                    .a(AppUtils.buildImageUri(imageUrl, category.getLogoPath()))
                    .a(R.drawable.img_brand_logo_placeholder)
                    .a(mIvEventLogo);
        } else {
            mIvEventLogo.setImageResource(R.drawable.img_brand_logo_placeholder);
        }

        mTvEventName.setText(category.getName());

        // A deadline of 0 means none: the line is hidden and the campaign dates are centred
        // vertically in the space it leaves.
        if (event.getEntryDeadline() != 0) {
            final CharSequence entryDeadline = TextUtils.expandTemplate(mCard.getContext().getText(R.string.entry_deadline),
                    DateFormatter.formatDate(event.getEntryDeadline()));
            mTvEntryDeadline.setText(entryDeadline);
            mTvEntryDeadline.setVisibility(View.VISIBLE);
            mTvCampaignDates.setGravity(Gravity.TOP);

        } else {
            mTvEntryDeadline.setVisibility(View.GONE);
            mTvCampaignDates.setGravity(Gravity.CENTER_VERTICAL);
        }

        final CharSequence campaignDates = TextUtils.expandTemplate(mCard.getContext().getText(R.string.campaign_dates),
                DateFormatter.formatDate(category.getStartDate()),
                DateFormatter.formatDate(category.getEndDate()));
        mTvCampaignDates.setText(campaignDates);

        bindEntryStatus(mIvEntryStatus, mTvEntryStatus, mEntryStatusBg, event.getEntryStatus());

        if (!TextUtils.isEmpty(category.getCoverImage())) {
            u.a(mIvCover.getContext())
                    .a(AppUtils.buildImageUri(imageUrl, category.getCoverImage()))
                    .a(R.drawable.iv_loading_bg)
                    .a(mIvCover);
            mIvCover.setVisibility(View.VISIBLE);

        } else {
            mIvCover.setVisibility(View.GONE);
        }

        // The alternate title is always hidden and emptied, so a recycled card never shows text
        // left from an earlier use.
        mTvAltTitle.setVisibility(View.GONE);
        mTvAltTitle.setText(null);

        // Nested scrolling is off so the outer list scrolls the card instead of the inner mission
        // list capturing the gesture.
        mMissionList.setHasFixedSize(false);
        mMissionList.setNestedScrollingEnabled(false);
        mMissionList.setAdapter(missionAdapter);

        // When the layout type is neither LIST nor GRID, no new layout manager is set and the list
        // keeps whatever an earlier bind gave it, or none.
        if (MissionCategory.Type.LIST.equals(category.getLayoutType())) {
            NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(mCard.getContext());
            mMissionList.setLayoutManager(layoutManager);

        } else if (MissionCategory.Type.GRID.equals(category.getLayoutType())) {
            // The column count arrives as a non-int number and is narrowed by the cast; for
            // example, 3.0 becomes 3 columns.
            int columnsCount = (int) category.getGridOptions().getColumns();
            NpaGridLayoutManager layoutManager = new NpaGridLayoutManager(mCard.getContext(), columnsCount);
            mMissionList.setLayoutManager(layoutManager);
        }

        missionAdapter.setPresenter(presenter);
        missionAdapter.setData(category, imageUrl);
        boundCategory = category;
        boundImageUrl = imageUrl;
        // setData has just filled the adapter, so any pending refill from an earlier detach is
        // cancelled.
        missionsReleased = false;

        mTvTitle.setText(category.getTitle());
        mTvDescription.setText(category.getDescription());

        // The card is re-enabled on every bind because a previous category without a link may have
        // disabled it.
        mCard.setEnabled(true);
        if (!TextUtils.isEmpty(category.getLink())) {
            mCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.openLink(category.getLink());
                    }
                }
            });

        } else {
            mCard.setEnabled(false);
            mCard.setOnClickListener(null);
        }
    }

    /**
     * Empties the nested mission list; the attach listener set up in the constructor calls this on
     * detach.
     */
    public void release() {
        missionAdapter.clear();
    }

    public EventListMissionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Detaching the card from the window clears the mission adapter; reattaching or the next
        // bind fills it again.
        mCard.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Refills only after a detach has cleared the adapter and only if bind has run at
                // least once.
                if (missionsReleased && boundCategory != null) {
                    missionAdapter.setData(boundCategory, boundImageUrl);
                    missionsReleased = false;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                release();
                missionsReleased = true;
            }
        });
    }
}
