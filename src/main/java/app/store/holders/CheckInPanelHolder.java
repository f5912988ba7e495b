/*
 * Fills the check-in panel of a store detail screen from the store and its promotion. bindDetail
 * picks a kind icon, label and tint from the promotion kind. A remote icon, a server label and a
 * server color each take precedence whenever present. It then styles the panel as available or
 * unavailable. An unavailable promotion gets a blended icon background, disabled text, a neutral
 * panel background and a visible status line with the server's reason or a default message.
 */
package app.store.holders;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Promotion;
import ht.spotlig.rcheck.api.model.PromotionType;
import ht.spotlig.rcheck.api.model.Store;
import ht.spotlig.rcheck.api.model.StoreDetail;

import app.deeplink.AppUtils;
import app.util2.ThemeAttrs;

import nearby.view.PromotionHolder;

public final class CheckInPanelHolder {
    View panel;
    TextView spotName;
    TextView kindLabel;
    TextView statusText;
    ImageView kindIcon;

    public CheckInPanelHolder(View view) {
        this.panel = view.findViewById(R.id.check_in_panel);
        this.spotName = view.findViewById(R.id.checkin_spot);
        this.kindLabel = view.findViewById(R.id.tv_kind_label);
        this.statusText = view.findViewById(R.id.tv_checkin_status);
        this.kindIcon = view.findViewById(R.id.iv_kind_icon);
    }

    public void bindDetail(Context context, StoreDetail storeDetail) {
        String status;
        Store storeDetailStore = storeDetail.getStore();
        Promotion promotion = storeDetail.getPromotion();
        boolean isCheckinAvailability = promotion.isCheckinAvailability();
        int points = (int) promotion.getPoints();
        String checkinSpot = storeDetailStore.getCheckinSpot();
        String kindImageUrl = promotion.getKindImage();
        String kindText = promotion.getKindLabel();
        boolean shouldUseOwnIcon = !TextUtils.isEmpty(kindImageUrl);
        boolean isEmpty = TextUtils.isEmpty(kindText);
        // A null kind falls back to RPOINT, which gives the point icon, the points label and the
        // point color.
        PromotionType promotionType = promotion.getKind() != null ? promotion.getKind() : PromotionType.RPOINT;
        String hexColor = promotion.getKindColor();
        int color = 0;
        // The cast requires the icon's background to be a GradientDrawable, whose fill color
        // carries the kind tint set below.
        GradientDrawable bg = (GradientDrawable) this.kindIcon.getBackground();
        // A remote kind image is loaded and fitted to the view. Otherwise the matching branch
        // below sets a bundled drawable.
        if (shouldUseOwnIcon) {
            Picasso.get().load(AppUtils.buildRemoteUri(kindImageUrl)).fit().into(this.kindIcon);
        }
        if (!isEmpty) {
            this.kindLabel.setText(kindText);
        }
        // Kinds outside the four listed cases skip the switch, leaving the icon and label as they
        // were and the color at 0.
        switch (promotionType) {
            case RPOINT:
            case SELECTPOINT:
                if (!shouldUseOwnIcon) {
                    this.kindIcon.setImageResource(R.drawable.ic_kind_point);
                }
                if (isEmpty) {
                    this.kindLabel.setText(context.getString(R.string.storedet_act_checkin_panel_tv_label_points, Integer.valueOf(points)));
                }
                // The kind's default color resource is looked up in the shared map only when the
                // server sent no hex color.
                if (hexColor == null) {
                    color = ContextCompat.getColor(this.kindIcon.getContext(), PromotionHolder.kindColors.get(promotionType).intValue());
                    break;
                }
                break;
            case LOT:
            case LOTTERY:
                if (!shouldUseOwnIcon) {
                    this.kindIcon.setImageResource(R.drawable.ic_kind_lot);
                }
                if (isEmpty) {
                    this.kindLabel.setText(R.string.storedet_act_checkin_panel_tv_label_lottery);
                }
                if (hexColor == null) {
                    color = ContextCompat.getColor(this.kindIcon.getContext(), PromotionHolder.kindColors.get(promotionType).intValue());
                    break;
                }
                break;
        }
        // A server hex color overrides any default. With neither, a color of 0 is replaced by the
        // transparent color.
        if (hexColor != null) {
            color = AppUtils.parseColorSafe(hexColor);
        } else if (color == 0) {
            color = ContextCompat.getColor(this.kindIcon.getContext(), android.R.color.transparent);
        }
        // Label, spot name and status line are reset here so a view that last showed an
        // unavailable promotion returns to its normal look.
        if (isCheckinAvailability) {
            bg.setColor(color);
            this.kindLabel.setEnabled(true);
            this.spotName.setEnabled(true);
            this.statusText.setVisibility(View.GONE);
            this.statusText.setText(null);
        } else {
            // The icon tint goes through blendColor with the shared backgroundRange pair instead
            // of being used as is.
            bg.setColor(AppUtils.blendColor(color, PromotionHolder.backgroundRange.first, PromotionHolder.backgroundRange.second));
            this.panel.setBackgroundColor(ThemeAttrs.resolveAttrData(context, R.attr.colorNeutral));
            this.kindLabel.setEnabled(false);
            this.spotName.setEnabled(false);
            this.statusText.setVisibility(View.VISIBLE);
            // A null or empty reason falls back to the default status string.
            if (TextUtils.isEmpty(promotion.getUnavailabilityReason())) {
                status = context.getString(R.string.storedet_act_checkin_panel_tv_checkin_status_default);
            } else {
                status = promotion.getUnavailabilityReason();
            }
            this.statusText.setText(status);
        }
        this.spotName.setText(checkinSpot);
    }
}
