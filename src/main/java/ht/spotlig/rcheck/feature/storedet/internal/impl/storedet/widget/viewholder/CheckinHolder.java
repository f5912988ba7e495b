/*
 * Fills a check-in panel from a StoreDetail with the store name, a promotion icon, a label and a
 * colored icon background. When the promotion is inactive, the panel is greyed out and shows a
 * status message. The views are looked up once in the constructor. bindPromotion can then be
 * called repeatedly, and each call sets the label enabled state and the status text and visibility
 * again.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import d.h.b.u;
import d.h.b.y;

import app.core.base.theme.ThemeUtils;
import app.core.feature.store.detail.common.util.ArgumentUtils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Promotion;
import ht.spotlig.rcheck.api.model.PromotionKind;
import ht.spotlig.rcheck.api.model.Store;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder.NearbyStorePromotionViewHolder;

public final class CheckinHolder {
  View mPanel;
  TextView mCheckinSpot;
  TextView mKindLabel;
  TextView mTvCheckinStatus;
  ImageView mIvKindIcon;

  public CheckinHolder(View view) {
    ButterKnife.bind(this, view);
  }

  public void bindPromotion(Context context, StoreDetail appStoreDetail) {
    Store store = appStoreDetail.getStore();
    Promotion promotion = appStoreDetail.getPromotion();
    boolean isActive = promotion.isActive();
    // The point count is cast to an int for the label, so a value of 12.9 is shown as 12.
    int labelPoints = (int) promotion.getPoints();
    String name = store.getName();
    String labelImage = promotion.getImageUrl();
    String labelTxt = promotion.getLabel();

    boolean hasImage = !TextUtils.isEmpty(labelImage);
    boolean hasLabel = !TextUtils.isEmpty(labelTxt);

    // A promotion with no kind is treated as RPOINT, so it gets the point icon, the points label
    // and the point color.
    PromotionKind key = promotion.getKind() != null ? promotion.getKind() : PromotionKind.RPOINT;

    String kindColor = promotion.getColor();

    // Stays 0 when the kind matches no switch case and no explicit color is given; the check after
    // the switch then turns 0 into transparent.
    int color = 0;
    // The icon's background must be a GradientDrawable, or this cast throws ClassCastException.
    GradientDrawable background = (GradientDrawable) mIvKindIcon.getBackground();
    if (hasImage) {
      y request = u.a(mIvKindIcon.getContext()).a(ArgumentUtils.resolveUrl(labelImage));
      request.b();
      request.a(mIvKindIcon);
    }
    if (hasLabel) {
      mKindLabel.setText(labelTxt);
    }

    // In each case the icon, label and color fall back to defaults for the kind only where the
    // promotion left them empty. The color lookup is skipped when kindColor is set because an
    // explicit color replaces it after the switch anyway.
    switch (key) {
      case LOT:
      case LOTTERY:
        if (!hasImage) {
          mIvKindIcon.setImageResource(R.drawable.ic_kind_lot);
        }
        if (!hasLabel) {
          mKindLabel.setText(R.string.storedet_act_checkin_panel_tv_label_lottery);
        }
        if (kindColor == null) {
          color = ContextCompat.getColor(mIvKindIcon.getContext(),
              NearbyStorePromotionViewHolder.kindColors.get(key));
        }
        break;
      case RPOINT:
      case SELECTPOINT:
        if (!hasImage) {
          mIvKindIcon.setImageResource(R.drawable.ic_kind_point);
        }
        if (!hasLabel) {
          // The points value fills the format string, so a promotion worth 50 points gets the
          // points label formatted with 50.
          String label = context.getString(R.string.storedet_act_checkin_panel_tv_label_points,
              labelPoints);
          mKindLabel.setText(label);
        }
        if (kindColor == null) {
          color = ContextCompat.getColor(mIvKindIcon.getContext(),
              NearbyStorePromotionViewHolder.kindColors.get(key));
        }
        break;
    }

    // An explicit color string overrides any color for the kind; with neither, the icon background
    // becomes transparent.
    if (kindColor != null) {
      color = ArgumentUtils.parseColor(kindColor);
    } else if (color == 0) {
      color = ContextCompat
          .getColor(mIvKindIcon.getContext(), android.R.color.transparent);
    }
    if (isActive) {
      background.setColor(color);
      mKindLabel.setEnabled(true);
      mCheckinSpot.setEnabled(true);
      mTvCheckinStatus.setVisibility(View.GONE);
      mTvCheckinStatus.setText(null);
    } else {
      // Inactive promotions get a color computed from the chosen color and the shared gradient
      // values instead of the raw color.
      background.setColor(ArgumentUtils.gradientColor(color,
          NearbyStorePromotionViewHolder.backgroundGradient.a,
          NearbyStorePromotionViewHolder.backgroundGradient.b));
      mPanel.setBackgroundColor(ThemeUtils.resolveColorAttr(context, R.attr.colorNeutral));
      mKindLabel.setEnabled(false);
      mCheckinSpot.setEnabled(false);
      mTvCheckinStatus.setVisibility(View.VISIBLE);
      // A null or empty status text falls back to the default status string.
      String detailStatus = !TextUtils.isEmpty(promotion.getStatusText()) ?
          promotion.getStatusText() :
          context.getString(R.string.storedet_act_checkin_panel_tv_checkin_status_default);
      mTvCheckinStatus.setText(detailStatus);
    }
    mCheckinSpot.setText(name);
  }
}
