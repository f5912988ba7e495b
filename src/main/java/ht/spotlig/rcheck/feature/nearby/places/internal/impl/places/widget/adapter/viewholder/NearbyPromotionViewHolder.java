/*
 * Draws one promotion entry of a store from a plain view passed in, not as a RecyclerView holder.
 * bind first resets every view and both flags to a neutral state. It then picks one state from the
 * day-off flag, the check-in and the current time measured against the validity window. Last, it
 * writes the valid-hours text.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import f.a.a;

import app.client.main.lib.base.internal.util.ArgumentUtils;
import app.client.main.lib.base.internal.util.TimeUtils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StorePromotion;

import io.reactivex.annotations.NonNull;

/**
 * The view holder of a promotion in a store's promotion list.
 */
public class NearbyPromotionViewHolder {

    View promotionText;

    TextView promotionStatus;

    TextView promotionValidHours;

    /**
     * These hold the outcome of the last bind. isAvailable is false only when the promotion has
     * not started yet. isInValidWindow is true only when there is no day off, no check-in, and now
     * lies within validFrom and validTo.
     */
    boolean isAvailable;
    boolean isInValidWindow;

    /**
     * The constructor of {@link NearbyPromotionViewHolder}
     * @param promotionView the view of the promotion item
     */
    public NearbyPromotionViewHolder(@NonNull View promotionView) {
        ButterKnife.bind(this, promotionView);
    }

    /**
     * Binds the promotion status to the template.
     *
     * @param promotion the corresponding {@link StorePromotion}.
     */
    public void bind(@NonNull StorePromotion promotion, boolean isDayOff) {
        // The reset is needed because bind can run again on the same views, which still hold the
        // previous promotion's text, visibility, enabled, activated and background state.
        isAvailable = true;
        isInValidWindow = false;
        ArgumentUtils.resetStyle(promotionValidHours);
        promotionText.setEnabled(true);
        promotionText.setActivated(false);
        promotionStatus.setText(null);
        promotionStatus.setVisibility(View.INVISIBLE);
        promotionValidHours.setVisibility(View.VISIBLE);
        promotionStatus.setBackgroundResource(R.drawable.checkin_status_bg);

        // A day off shows the status label on the day-off background, disables the text and hides
        // the valid hours, so no time text is built.
        if (isDayOff) {
            promotionStatus.setText(promotion.getStatusLabel());
            promotionStatus.setVisibility(View.VISIBLE);
            promotionText.setEnabled(false);
            promotionStatus.setBackgroundResource(R.drawable.store_day_off_bg);
            promotionValidHours.setVisibility(View.GONE);
        } else {
            long validFrom = promotion.getValidFrom();
            long validTo = promotion.getValidTo();
            boolean isAlreadyCheckedIn = promotion.getCheckin() != null;
            long now = TimeUtils.currentTimeMillis();
            // A check-in takes priority over the time checks. Example with validFrom 1000 and
            // validTo 2000: now 500 means not started, now 2500 means over, and now 1500 lies in
            // the window. Both bounds themselves count as in the window.
            if (isAlreadyCheckedIn) {
                promotionStatus.setText(promotion.getStatusLabel());
                promotionStatus.setVisibility(View.VISIBLE);
                promotionText.setEnabled(false);
                ArgumentUtils.applyInactiveStyle(promotionValidHours);
            } else if (now < validFrom) {
                // The promotion has not started yet.
                isAvailable = false;
            } else if (now > validTo) {
                // The promotion is over.
                promotionStatus.setText(R.string.nearby_act_store_promotion_status_over);
                promotionStatus.setVisibility(View.VISIBLE);
                ArgumentUtils.applyInactiveStyle(promotionValidHours);
            } else {
                // Within the valid time window.
                isInValidWindow = true;
                promotionText.setActivated(true);
            }

            Resources resources = promotionText.getResources();
            String startListValidTimeText;
            // With no hours text from the promotion, the range is built from validFrom and validTo
            // using TimeUtils.TIME_ZONE and the "hh:mm" pattern. In either case the result is then
            // wrapped in the valid_hours_template string.
            if (TextUtils.isEmpty(promotion.getValidHoursText())) {
                validFrom = promotion.getValidFrom();
                validTo = promotion.getValidTo();
                a validFromDateTime = a.a(validFrom, TimeUtils.TIME_ZONE);
                a validToDateTime = a.a(validTo, TimeUtils.TIME_ZONE);
                startListValidTimeText = resources.getString(R.string.nearby_act_store_promotion_valid_hours,
                        validFromDateTime.a("hh:mm"),
                        validToDateTime.a("hh:mm"));
            } else {
                startListValidTimeText = promotion.getValidHoursText();
            }
            promotionValidHours.setText(
                    resources.getString(R.string.nearby_act_store_promotion_valid_hours_template,
                            startListValidTimeText));
        }
    }
}
