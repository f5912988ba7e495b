/*
 * Renders the promotion block of one store row. It picks an accent color from the promotion's
 * explicit color, or else from its kind. It shows one reusable child row per promotion, inflating
 * extra rows when the layout has too few. The accent color is then blended into the icon
 * background and the container tint, using day or night brightness. Per-row
 * NearbyPromotionViewHolder instances are cached in each child view's tag. The holder itself is
 * cached by its caller in the same way, so the work done in the constructor runs once per view.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import c.h.k.d_2;

import d.h.b.u;
import d.h.b.y;

import app.core.common.ui.text.font.TypefaceProvider;
import app.core.common.feature.nearby.data.model.store.promotion.StorePromotionHelper;
import app.core.common.feature.nearby.ui.places.list.adapter.item.type.PromotionItemType;
import app.core.common.util.android.view.helper.ArgumentUtils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.PromotionKind;
import ht.spotlig.rcheck.api.model.StorePromotion;

import java.util.HashMap;
import java.util.Map;

import k.n_2;

public class NearbyStorePromotionViewHolder extends BasePromotionViewHolder {
  /**
   * Each constant holds two float triples; bind passes the fields a and b to
   * ArgumentUtils.blendColor, together with the current brightness.
   */
  private static final d_2<n_2<Float, Float, Float>, n_2<Float, Float, Float>> highlightTintGradient = d_2.a(
      new n_2<>(1.0f, 0.13f, 0.0f), new n_2<>(0.0f, 0.0f, 1.0f));
  private static final d_2<n_2<Float, Float, Float>, n_2<Float, Float, Float>> tintGradient = d_2.a(
      new n_2<>(1.0f, 0.02f, 0.0f), new n_2<>(0.0f, 0.0f, 0.95f));
  public static final d_2<n_2<Float, Float, Float>, n_2<Float, Float, Float>> backgroundGradient = d_2.a(
      new n_2<>(1.0f, 0.02f, 0.0f), new n_2<>(0.0f, 0.0f, 0.6f));

  /**
   * A mutated copy made once in the constructor, so that setTint in bind changes only this
   * holder's container and not other views that share the same drawable resource.
   */
  private final Drawable containerBackground;

  View container;
  TextView mTvStoreStatus;
  ImageView mIvKindIcon;
  TextView mTvRewardLabel;
  LinearLayout mMultiPromotions;

  /**
   * Maps each promotion kind to a color resource. It is also read by the see-all holder, so every
   * kind that can reach either holder without an explicit color needs an entry here.
   */
  public static final Map<PromotionKind, Integer> kindColors = new HashMap<PromotionKind, Integer>() {
    {
      put(PromotionKind.RPOINT, R.color.kind_color_point);
      put(PromotionKind.SELECTPOINT, R.color.kind_color_point);

      put(PromotionKind.LOT, R.color.kind_color_lot);
      put(PromotionKind.LOTTERY, R.color.kind_color_lot);
      put(PromotionKind.UNSUPPORTED, android.R.color.transparent);
    }
  };

  public NearbyStorePromotionViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);

    Context context = view.getContext().getApplicationContext();

    if (context instanceof TypefaceProvider) {
      mTvRewardLabel.setTypeface((((TypefaceProvider) context).getTypeface()));
    }

    // The container's background must be non-null here. Mutating it once and keeping the reference
    // lets every later bind re-tint the same copy.
    containerBackground = container.getBackground().mutate();
  }

  @Override public PromotionItemType getViewType() {
    return PromotionItemType.PROMOTION;
  }

  @SuppressLint("ClickableViewAccessibility") public void bind(NearbyStore nearbyStoreData) {
    StorePromotion promotionData = StorePromotionHelper.fromStore(nearbyStoreData);
    // On a day off only the first child row is shown, and no rows are inflated.
    boolean dayOff = promotionData.getStatus() == StorePromotion.Status.DAY_OFF;
    final String promotionColor = promotionData.getColor();

    GradientDrawable kindIconBackground = (GradientDrawable) mIvKindIcon.getBackground();
    // 0 means "no color chosen yet"; the check below replaces 0 with the transparent resource.
    int intColor = 0;

    // The holder is reused for other stores, so the icon and the status left over from the last
    // bind are cleared first.
    mIvKindIcon.setImageDrawable(null);
    mTvStoreStatus.setVisibility(View.GONE);

    // When an icon URL is present the kind switch is skipped, so intColor stays 0 unless the
    // promotion carries its own color.
    if (!TextUtils.isEmpty(promotionData.getIconUrl())) {
      y request =
          u.a(mIvKindIcon.getContext()).a(ArgumentUtils.imageUrl(promotionData.getIconUrl()));
      request.b();
      request.a(mIvKindIcon);
    } else {
      PromotionKind promotionKind = promotionData.getKind();

      // Point kinds and lot kinds each get their own icon, plus the kind color only when no
      // explicit color exists. UNSUPPORTED leaves intColor at 0.
      switch (promotionKind) {
        case SELECTPOINT:
        case RPOINT:
          mIvKindIcon.setImageResource(R.drawable.ic_kind_point);
          if (promotionColor == null) {
            intColor = ContextCompat.getColor(mIvKindIcon.getContext(), kindColors.get(promotionKind));
          }

          break;
        case LOT:
        case LOTTERY:
          mIvKindIcon.setImageResource(R.drawable.ic_kind_lot);
          if (promotionColor == null) {
            intColor = ContextCompat.getColor(mIvKindIcon.getContext(), kindColors.get(promotionKind));
          }
          break;
        case UNSUPPORTED:
          mIvKindIcon.setImageDrawable(null);
          break;
      }
    }

    // An explicit color overrides both the kind color and the icon URL branch.
    if (promotionColor != null) {
      intColor = ArgumentUtils.parseColor(promotionColor);
    }

    if (intColor == 0) {
      intColor = ContextCompat.getColor(mIvKindIcon.getContext(), android.R.color.transparent);
    }

    mTvRewardLabel.setText(ArgumentUtils.formatRewardPoints(mTvRewardLabel.getContext(), nearbyStoreData,
        R.string.nearby_act_store_reward_points_label));

    boolean hasHighlightedPromotion = false;
    boolean isStoreOpen = true;
    // The child count is captured before any inflation, and the show and inflate loops below rely
    // on that earlier count.
    int mutiPromotionViewSize = mMultiPromotions.getChildCount();
    LayoutInflater inflater = LayoutInflater.from(mMultiPromotions.getContext());

    // hide all promotion views
    for (int index = 0; index < mutiPromotionViewSize; index++) {
      mMultiPromotions.getChildAt(index).setVisibility(View.GONE);
    }

    // This branch assumes the layout already holds at least one child row at index 0.
    if (dayOff) {
      // show first promotion view when day is off
      mMultiPromotions.getChildAt(0).setVisibility(View.VISIBLE);
    } else {
      // show exisitng promotion views
      for (int promoIndex = 0;
          promoIndex < Math.min(nearbyStoreData.getPromotions().size(), mutiPromotionViewSize);
          promoIndex++) {
        mMultiPromotions.getChildAt(promoIndex).setVisibility(View.VISIBLE);
      }

      // inflate new promotion views and add to parent if needs
      for (int promoIndex = 0; promoIndex < nearbyStoreData.getPromotions().size() - mutiPromotionViewSize;
          promoIndex++) {

        View view = inflater.inflate(R.layout.nearby_stores_frg_store_multi_promotion_item,
            mMultiPromotions, false);
        mMultiPromotions.addView(view);
      }
    }

    // update promotion data into promotion views
    for (int promoIndex = 0; promoIndex < nearbyStoreData.getPromotions().size()
        && promoIndex < mMultiPromotions.getChildCount(); promoIndex++) {

      StorePromotion promotion = nearbyStoreData.getPromotions().get(promoIndex);
      NearbyPromotionViewHolder holder =
          (NearbyPromotionViewHolder) mMultiPromotions.getChildAt(promoIndex).getTag();

      // One row holder is created per child view and kept in its tag, so rebinding reuses it.
      if (holder == null) {
        holder = new NearbyPromotionViewHolder(mMultiPromotions.getChildAt(promoIndex));
        mMultiPromotions.getChildAt(promoIndex).setTag(holder);
      }

      holder.bind(promotion, dayOff);

      // first promotion view
      if (promoIndex == 0) {
        ViewGroup.MarginLayoutParams layoutParams =
            (ViewGroup.MarginLayoutParams) holder.promotionText.getLayoutParams();

        layoutParams.topMargin = 0;
        holder.promotionText.setLayoutParams(layoutParams);

        isStoreOpen = holder.isOpen;
      }

      // After the loop, hasHighlightedPromotion is true if any bound row was highlighted, and it
      // stays true once set.
      if (!hasHighlightedPromotion && !holder.isHighlighted) {
        continue;
      }

      hasHighlightedPromotion = true;
    }

    // With no promotions the loop never runs, so isStoreOpen stays true and no status is shown.
    if (!isStoreOpen) {
      mTvStoreStatus.setVisibility(View.VISIBLE);
      mTvStoreStatus.setText(R.string.nearby_act_business_hours_notopenedyet_label);
    }

    // Night mode passes brightness 0.4 to blendColor instead of 1.0.
    ColorMode colorMode = ArgumentUtils.isNightMode(itemView.getContext()) ? ColorMode.NIGHT
        : ColorMode.DAY;

    // A highlighted store gets the raw color on its icon background and the highlight tint on the
    // container; otherwise both are blended with the softer gradients.
    if (hasHighlightedPromotion) {
      kindIconBackground.setColor(intColor);

      containerBackground.setTint(
          ArgumentUtils.blendColor(intColor, highlightTintGradient.a, highlightTintGradient.b, colorMode.brightness));
    } else {
      kindIconBackground.setColor(
          ArgumentUtils.blendColor(intColor, backgroundGradient.a, backgroundGradient.b, colorMode.brightness));

      containerBackground.setTint(
          ArgumentUtils.blendColor(intColor, tintGradient.a, tintGradient.b, colorMode.brightness));
    }
  }

  /**
   * Pairs each display mode with the brightness factor passed to blendColor.
   */
  private enum ColorMode {
    DAY(1.0f), NIGHT(0.4f);

    public final float brightness;

    ColorMode(float b) {
      this.brightness = b;
    }
  }
}
