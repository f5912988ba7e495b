/*
 * Shows a section header row with a headline, a subtitle and a header image loaded from the
 * section's URL. Its background color is made from the theme surface color, the section's own
 * color and a day/night brightness. The views come from the ButterKnife binding in the
 * constructor.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import c.h.e.a;

import d.h.b.u;

import app.core.ui.theme.ThemeUtils;
import app.core.common.feature.nearby.ui.places.list.adapter.item.type.StoreItemType;
import app.core.common.util.android.view.helper.ArgumentUtils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.NearbyStoreSection;

public class NearbyStoreSectionViewHolder extends BaseSectionViewHolder {

  ConstraintLayout section;
  View viewBg;
  TextView headLine;
  TextView subTitle;
  ImageView headerImage;

  public NearbyStoreSectionViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }

  @Override public StoreItemType getViewType() {
    return StoreItemType.SECTION;
  }

  public void bind(NearbyStoreSection nearbyStoreSection) {
    headLine.setText(nearbyStoreSection.getHeadline());
    subTitle.setText(nearbyStoreSection.getSubtitle());
    // The image URL goes through ArgumentUtils.imageUrl, as the promotion icon URL does.
    u.a(headerImage.getContext())
        .a(ArgumentUtils.imageUrl(nearbyStoreSection.getImageUrl()))
        .a(headerImage);

    // Night mode is read from the R.bool.is_night_mode resource, and its brightness is 0.6, unlike
    // the 0.4 the promotion holder uses.
    float brightness = itemView.getResources().getBoolean(R.bool.is_night_mode)
        ? 0.6f
        : 1.0f;
    int themeColor = ThemeUtils.resolveColor(viewBg.getContext(), R.attr.colorSurface);
    // a.a receives the surface color, the parsed section color and the brightness, and its result
    // becomes the background.
    int color = a.a(
        themeColor,
        ArgumentUtils.parseColor(nearbyStoreSection.getColor()),
        brightness);
    viewBg.setBackgroundColor(color);
  }
}
