/*
 * Fills a promotion block from a StorePromotion and sets its enabled, activated, status-label and
 * valid-hours look. Each bind first restores every default, because a reused view can carry the
 * previous promotion's state. It then picks one case: day off, unavailable, not yet started,
 * ended, or active. The fields hasValidHours and isActivated record the chosen case.
 */
package nearby.view;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StorePromotion;

import io.reactivex.annotations.NonNull;

import hirondelle.date4j.DateTime;

import app.deeplink.Clock;
import app.deeplink.AppUtils;

public class PromotionViewHolder {
    View promotionView;

    TextView statusLabel;

    TextView validHoursView;

    boolean hasValidHours;

    boolean isActivated;

    public PromotionViewHolder(@NonNull View rootView) {
        promotionView = rootView.findViewById(R.id.promotion_text);
        statusLabel = rootView.findViewById(R.id.tv_promotion_status_label);
        validHoursView = rootView.findViewById(R.id.tv_promotion_valid_hours);
    }

    public void bind(@NonNull StorePromotion promotion, boolean isDayOff) {
        // Defaults are reset here in full, covering strikethrough, enabled, activated, label text,
        // visibility and background. A rebound view would otherwise keep a strikethrough or
        // disabled look from an earlier promotion.
        hasValidHours = true;
        isActivated = false;

        AppUtils.removeStrikethrough(validHoursView);

        promotionView.setEnabled(true);
        promotionView.setActivated(false);

        statusLabel.setText(null);
        statusLabel.setVisibility(View.INVISIBLE);
        validHoursView.setVisibility(View.VISIBLE);

        statusLabel.setBackgroundResource(R.drawable.checkin_status_bg);

        // A day off overrides everything else. It shows the unavailability reason on the day-off
        // background, disables the block and hides the valid-hours line entirely.
        if (isDayOff) {
            statusLabel.setText(promotion.getUnavailabilityReason());
            statusLabel.setVisibility(View.VISIBLE);
            promotionView.setEnabled(false);
            statusLabel.setBackgroundResource(R.drawable.store_day_off_bg);

            validHoursView.setVisibility(View.GONE);
        } else {

            long validFrom = promotion.getValidFrom();
            long validUntil = promotion.getValidUntil();
            // An unavailability reason code wins over the time checks, so an unavailable promotion
            // is struck through even inside its window.
            boolean hasError = promotion.getUnavailabilityReasonCode() != null;

            long now = Clock.now();
            if (hasError) {
                statusLabel.setText(promotion.getUnavailabilityReason());
                statusLabel.setVisibility(View.VISIBLE);
                promotionView.setEnabled(false);
                AppUtils.addStrikethrough(validHoursView);
            } else if (now < validFrom) {
                hasValidHours = false;
            } else if (now > validUntil) {
                statusLabel.setText(R.string.nearby_act_store_promotion_status_over);
                statusLabel.setVisibility(View.VISIBLE);
                AppUtils.addStrikethrough(validHoursView);
            } else {
                isActivated = true;
                promotionView.setActivated(true);
            }

            Resources resources = promotionView.getResources();
            String timeRange;
            // Ready-made hours text is preferred. Otherwise both bounds are formatted in
            // Clock.TIME_ZONE, which needs validFrom and validUntil in the millisecond unit
            // DateTime.forInstant expects. The hours line is filled in every non-day-off case.
            if (!TextUtils.isEmpty(promotion.getHours())) {
                timeRange = promotion.getHours();
            } else {
                DateTime fromDateTime = DateTime.forInstant(validFrom, Clock.TIME_ZONE);
                DateTime toDateTime = DateTime.forInstant(validUntil, Clock.TIME_ZONE);
                timeRange = resources.getString(R.string.nearby_act_store_promotion_valid_hours, fromDateTime.format("hh:mm"), toDateTime.format("hh:mm"));
            }
            validHoursView.setText(resources.getString(R.string.nearby_act_store_promotion_valid_hours_template, timeRange));
        }

    }
}
