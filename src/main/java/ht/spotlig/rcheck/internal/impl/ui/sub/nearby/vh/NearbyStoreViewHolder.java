/*
 * View holder for one nearby store card, reporting the TICKET view type. bindStore does all the
 * work in one pass. It applies the store state to each view, fills images and text from the store
 * and its featured promotion, and compares ServerTime.now() with the business hours and with each
 * promotion window to choose status labels. It also sets click listeners that forward to the
 * presenter and rebuilds the multi-promotion strip on every bind. Because holders are recycled,
 * each branch sets visibility, text and padding explicitly.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby.vh;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.image.loader.ImageLoader;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.app.RakutenCheckApplication;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.StorePromotion;
import ht.spotlig.rcheck.time.ServerTime;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.impl.ui.sub.nearby.NearbyStorePromotions;
import ht.spotlig.rcheck.internal.impl.ui.sub.nearby.NearbyViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.NearbyStoreEvent;
import ht.spotlig.rcheck.internal.mvp.presenter.NearbyStoresPresenter;

import lib.date.TimeFormatter;

/**
 * Provide a view holder for nearby store
 */
public class NearbyStoreViewHolder extends BaseNearbyViewHolder {

    @BindView
    View        mCard;

    @BindView
    ImageView   mHeadboardImg;

    @BindView
    ImageView   mIvKindIcon;

    @BindView
    TextView    mTvRewardLabel;

    @BindView
    ImageView   mIvBrandLogo;

    @BindView
    TextView    mTvDistance;

    @BindView
    TextView    mTvBusinesshours;

    @BindView
    TextView    mTvStoreName;

    @BindView
    TextView    mTvCheckinLocation;

    @BindView
    TextView    mTvBusinessHoursStatus;

    @BindView
    LinearLayout mMultiPromotions;

    public NearbyStoreViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // The typeface is set once per holder rather than per bind, because it does not depend on
        // the store.
        mTvRewardLabel.setTypeface(RakutenCheckApplication.typeface);
    }

    @Override
    public NearbyViewType getViewType() {
        return NearbyViewType.TICKET;
    }

    /**
     * Expects a non-null store; store and featuredPromotion are dereferenced without checks, while
     * presenter may be null and is only checked inside the click listeners.
     */
    public void bindStore(final NearbyStore store, final NearbyStoresPresenter presenter) {
        // mTvBusinessHoursStatus and mMultiPromotions are not passed to applyState; their look is
        // set further down.
        AppUtils.applyState(mCard, store.getState());
        AppUtils.applyState(mHeadboardImg, store.getState());
        AppUtils.applyState(mIvKindIcon, store.getState());
        AppUtils.applyState(mTvRewardLabel, store.getState());
        AppUtils.applyState(mIvBrandLogo, store.getState());
        AppUtils.applyState(mTvDistance, store.getState());
        AppUtils.applyState(mTvBusinesshours, store.getState());
        AppUtils.applyState(mTvStoreName, store.getState());
        AppUtils.applyState(mTvCheckinLocation, store.getState());


        // The headboard collapses with GONE when the featured promotion has no headboard URL, so
        // the image load runs only when there is one.
        StorePromotion featuredPromotion = NearbyStorePromotions.getFeaturedPromotion(store);
        mHeadboardImg.setVisibility(!TextUtils.isEmpty(featuredPromotion.getHeadboardImageUrl()) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(featuredPromotion.getHeadboardImageUrl())) {
            ImageLoader.with(mHeadboardImg.getContext())
                    .load(AppUtils.toImageUrl(featuredPromotion.getHeadboardImageUrl()))
                    .placeholder(R.drawable.img_headboard_placeholder_bg)
                    .into(mHeadboardImg);
        }

        // without a kind icon the ticket falls back to a built-in icon
        if (!TextUtils.isEmpty(featuredPromotion.getKindIconUrl())) {
            ImageLoader.with(mIvKindIcon.getContext())
                    .load(AppUtils.toImageUrl(featuredPromotion.getKindIconUrl()))
                    .into(mIvKindIcon);
        } else {
            // Point kinds share one icon and label, lot and lottery share another, and UNSUPPORTED
            // clears the icon; any other kind leaves whatever the recycled view already held.
            switch (featuredPromotion.getKind()) {
                case RPOINT:
                case SELECTPOINT:
                    mIvKindIcon.setImageResource(R.drawable.ic_nearby_kind_point);
                    mTvRewardLabel.setText(R.string.ticket_kind_rpoint);
                    break;
                case LOT:
                case LOTTERY:
                    mIvKindIcon.setImageResource(R.drawable.ic_nearby_kind_lot);
                    mTvRewardLabel.setText(R.string.ticket_kind_lottery);
                    break;
                case UNSUPPORTED:
                    mIvKindIcon.setImageDrawable(null);
                    break;
                default:
                    break;
            }
        }

        // The brand logo is requested on every bind, with a placeholder shown until the image
        // arrives.
        ImageLoader.with(mIvBrandLogo.getContext())
                .load(AppUtils.toImageUrl(store.getBrandLogoUrl()))
                .placeholder(R.drawable.img_brand_logo_placeholder)
                .into(mIvBrandLogo);

        mTvRewardLabel.setText(AppUtils.formatRewardLabel(mTvRewardLabel.getContext(), store, R.string.nearby_act_store_reward_points_label));
        mTvDistance.setText(store.getDistance());


        // One time snapshot serves both the business-hours check and every promotion window below,
        // so all comparisons in this bind agree.
        final long currentElipsis = ServerTime.now();
        final long storeBusinessStart = store.getBusinessStart();
        final long storeBusinessEnd = store.getBusinessEnd();

        // On a day off, the hours text is hidden with INVISIBLE so it keeps its space, and its
        // right padding drops to zero; the badge shows the promotion's own label with background
        // level 1 and the primary400 color.
        if (featuredPromotion.getStatus() == StorePromotion.Status.DAY_OFF) {
            mTvBusinesshours.setVisibility(View.INVISIBLE);
            mTvBusinesshours.setText(null);
            mTvBusinesshours.setPadding(mTvBusinesshours.getPaddingLeft(), mTvBusinesshours.getPaddingTop(),
                    0, mTvBusinesshours.getPaddingBottom());

            mTvBusinessHoursStatus.setVisibility(View.VISIBLE);
            mTvBusinessHoursStatus.setText(featuredPromotion.getStatusLabel());

            mTvBusinessHoursStatus.getBackground().setLevel(1);
            mTvBusinessHoursStatus.setTextColor(ContextCompat.c(mTvBusinessHoursStatus.getContext(), R.color.primary400));
        } else {
            // Otherwise the hours are shown with small-margin right padding, and the badge
            // switches to background level 0 and gray500.
            mTvBusinesshours.setText(store.getBusinessHours());

            mTvBusinesshours.setVisibility(View.VISIBLE);
            mTvBusinesshours.setPadding(mTvBusinesshours.getPaddingLeft(), mTvBusinesshours.getPaddingTop(),
                    mTvBusinesshours.getResources().getDimensionPixelSize(R.dimen.default_small_margin),
                    mTvBusinesshours.getPaddingBottom());


            mTvBusinessHoursStatus.setVisibility(View.VISIBLE);
            mTvBusinessHoursStatus.setTextColor(ContextCompat.c(mTvBusinessHoursStatus.getContext(), R.color.gray500));
            mTvBusinessHoursStatus.getBackground().setLevel(0);
            // Example with a start of 9:00 and an end of 21:00: at 8:00 the badge reads not opened
            // yet, at 22:00 it reads closed, and at 12:00 or exactly 21:00 it ends up INVISIBLE,
            // because the last branch below replaces the GONE set here.
            mTvBusinessHoursStatus.setVisibility(
                    currentElipsis >= storeBusinessStart && currentElipsis <= storeBusinessEnd
                            ? View.GONE : View.VISIBLE);
            if (currentElipsis < storeBusinessStart) {
                mTvBusinessHoursStatus.setText(R.string.nearby_act_business_hours_notopenedyet_label);
            } else if (currentElipsis > storeBusinessEnd) {
                mTvBusinessHoursStatus.setText(R.string.nearby_act_business_hours_closed_label);
            } else {
                mTvBusinessHoursStatus.setVisibility(View.INVISIBLE);
            }
        }

        mTvStoreName.setText(store.getName());
        mTvCheckinLocation.setText(store.getCheckinLocation());

        // handle listener
        mTvDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null)
                    presenter.selectStore(store);
            }
        });

        // Tapping the whole card sends a NearbyStoreEvent through the presenter's setListener,
        // while tapping the distance text alone calls selectStore.
        mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) presenter.setListener(new NearbyStoreEvent(store));
            }
        });

        // The strip appears when the store has more than one promotion or the featured one carries
        // a status label, but never on a day off; for example, a single promotion with an empty
        // label hides it.
        final boolean shouldShowMultiPromotions
                = store.getPromotions().size() > 1 || !TextUtils.isEmpty(featuredPromotion.getStatusLabel());
        if (shouldShowMultiPromotions && featuredPromotion.getStatus() != StorePromotion.Status.DAY_OFF) {
            // Old items are removed first because the holder is reused; weightSum equals the
            // promotion count, so each item's weight of 1 takes an equal share of the width.
            mMultiPromotions.removeAllViews();
            mMultiPromotions.setWeightSum(store.getPromotions().size());
            mMultiPromotions.setVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(mMultiPromotions.getContext());
            for (int i = 0; i < store.getPromotions().size(); i++) {
                StorePromotion promotion = store.getPromotions().get(i);
                // The item is inflated against the strip but not attached, so the layout params
                // set below apply and addView attaches it at the end; with three promotions the
                // dividers run left, plain, right, and a single promotion gets the _s variant.
                View promotionItem = inflater.inflate(
                        R.layout.sub_nearby_stores_frg_store_multi_promotion_item,
                        mMultiPromotions, false);

                // column divider by position
                promotionItem.setBackgroundResource(store.getPromotions().size() == 1
                        ? R.drawable.multi_promotion_column_divider_s
                        : i == 0
                            ? R.drawable.multi_promotion_column_divider_l
                            : i == store.getPromotions().size() - 1
                                ? R.drawable.multi_promotion_column_divider_r
                                : R.drawable.multi_promotion_column_divider);

                // A width of 0 with weight 1 makes the LinearLayout split the space by weight
                // instead of by content.
                LinearLayout.LayoutParams promotionItemLayoutParams =
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                promotionItemLayoutParams.weight = 1;
                promotionItem.setLayoutParams(promotionItemLayoutParams);

                TextView promotionStatus =
                        (TextView) ButterKnife.findById(promotionItem, R.id.tv_promotion_status_label);
                final long startTimestamp = promotion.getStartTime();
                final long endTimestamp = promotion.getEndTime();

                // Zero means no string resource was chosen, which happens only when the promotion
                // supplies its own status label text.
                int statusLabelResId = 0;
                // A promotion's own label takes precedence and disables the item. Otherwise the
                // window decides, with inclusive bounds: before the start the item is enabled but
                // not activated, after the end it is disabled, and inside the window it is both
                // enabled and activated.
                if (!TextUtils.isEmpty(promotion.getStatusLabel())) {
                    promotionStatus.setText(promotion.getStatusLabel());
                    promotionItem.setEnabled(false);
                    promotionItem.setActivated(false);
                } else if (currentElipsis < startTimestamp) {
                    statusLabelResId = R.string.nearby_act_store_promotion_status_notyet;
                    promotionItem.setEnabled(true);
                    promotionItem.setActivated(false);
                } else if (currentElipsis > endTimestamp) {
                    statusLabelResId = R.string.nearby_act_store_promotion_status_over;
                    promotionItem.setEnabled(false);
                    promotionItem.setActivated(false);
                } else {
                    statusLabelResId = R.string.nearby_act_store_promotion_status_active;
                    promotionItem.setEnabled(true);
                    promotionItem.setActivated(true);
                }
                if (statusLabelResId != 0) {
                    promotionStatus.setText(statusLabelResId);
                }

                TextView promotionValidHours =
                        (TextView) promotionItem.findViewById(R.id.tv_promotion_valid_hours);

                // With more than one promotion, each item shows its hours. These come from
                // getValidHours or, when that is empty, are built from the start and end times
                // formatted as hh:mm in the server time zone, and are then wrapped in the
                // valid-hours template.
                if (store.getPromotions().size() > 1) {
                    promotionValidHours.setVisibility(View.VISIBLE);
                    Resources resources = mMultiPromotions.getResources();
                    String validHours;
                    if (TextUtils.isEmpty(promotion.getValidHours())) {
                        final long start = promotion.getStartTime();
                        final long end = promotion.getEndTime();
                        TimeFormatter startTime =
                                TimeFormatter.forInstant(start, ServerTime.TIME_ZONE);
                        TimeFormatter endTime =
                                TimeFormatter.forInstant(end, ServerTime.TIME_ZONE);
                        validHours = resources.getString(R.string.nearby_act_store_promotion_valid_hours,
                                startTime.format("hh:mm"), endTime.format("hh:mm"));
                    } else {
                        validHours = promotion.getValidHours();
                    }
                    promotionValidHours.setText(resources.getString(
                            R.string.nearby_act_store_promotion_valid_hours_template, validHours));
                } else { // we dont show valid hours if there's only 1
                    promotionValidHours.setVisibility(View.GONE);
                }

                // add view
                mMultiPromotions.addView(promotionItem);
            }
        } else {
            // INVISIBLE keeps the strip's space in the card layout even when it has no items,
            // unlike GONE.
            mMultiPromotions.removeAllViews();
            mMultiPromotions.setVisibility(View.INVISIBLE);
        }
    }

}
