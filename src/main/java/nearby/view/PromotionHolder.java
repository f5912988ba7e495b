/*
 * Binds one nearby store's promotion card: the kind icon and its colored badge, the reward label,
 * a stack of per-promotion rows and a "not opened yet" status line. bind takes the badge color
 * from the promotion's own color string, or else from kindColors. It then shows or inflates one
 * row per promotion and binds each through a PromotionViewHolder cached in the row's tag. The
 * bound rows report whether the first one has valid hours and whether any row is activated. Those
 * two flags choose the status text, and whether the badge and container keep full colors or get
 * theme-weighted blends.
 */
package nearby.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.deeplink.AppUtils;
import app.deeplink.ThemeUtils;
import app.nearby.stores.NearbyPromotionType;
import app.ui.session.TypefaceProvider;
import com.squareup.picasso.Picasso;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.PromotionType;
import ht.spotlig.rcheck.api.model.StorePromotion;
import kotlin.Triple;
import androidx.core.util.Pair;
import store.StoreUtils;

import java.util.Map;

public class PromotionHolder extends NearbyGroupViewHolder {

    /**
     * Weight handed to AppUtils.blendColorWeighted when no row is activated; night mode passes 0.4
     * where day passes 1.0.
     */
    private enum Theme {
        DAY(1.0f),
        NIGHT(0.4f);
        public final float factor;

        Theme(float factor) {
            this.factor = factor;
        }
    }

    /**
     * Range pair for the container tint blend. It matches backgroundRange except for the last
     * value of its second triple, 0.95 instead of 0.60, and its result is only applied in night
     * mode.
     */
    private static final Pair<Triple<Float, Float, Float>, Triple<Float, Float, Float>> tintRange =
            Pair.create(new Triple<>(1.0f, 0.02f, 0f), new Triple<>(0f, 0f, 0.95f));
    public static final Pair<Triple<Float, Float, Float>, Triple<Float, Float, Float>> backgroundRange =
            Pair.create(new Triple<>(1.0f, 0.02f, 0f), new Triple<>(0f, 0f, 0.60f));

    /**
     * Color resource for each promotion kind, used when the promotion carries no color string of
     * its own; SeeAllHolder reads it too. Both point kinds share one color, both lottery kinds
     * share another, and UNSUPPORTED maps to transparent.
     */
    public static final Map<PromotionType, Integer> kindColors =
            MapUtils.of(
                    PromotionType.RPOINT, R.color.kind_color_point,
                    PromotionType.SELECTPOINT, R.color.kind_color_point,
                    PromotionType.LOT, R.color.kind_color_lot,
                    PromotionType.LOTTERY, R.color.kind_color_lot,
                    PromotionType.UNSUPPORTED, android.R.color.transparent);

    View promotionContainer;
    TextView storeStatus;
    ImageView kindIcon;
    TextView rewardLabel;
    LinearLayout multiPromotions;

    private final Drawable containerBackground;

    public PromotionHolder(View itemView) {
        super(itemView);
        promotionContainer = itemView.findViewById(R.id.promotion_container);
        storeStatus = itemView.findViewById(R.id.store_status);
        kindIcon = itemView.findViewById(R.id.iv_kind_icon);
        rewardLabel = itemView.findViewById(R.id.tv_reward_label);
        multiPromotions = itemView.findViewById(R.id.multi_promotions);
        // The application context, not the view's context, is checked for TypefaceProvider;
        // otherwise the label keeps the typeface from its layout.
        Context context = itemView.getContext().getApplicationContext();
        if (context instanceof TypefaceProvider) {
            rewardLabel.setTypeface(((TypefaceProvider) context).getTypeface());
        }
        // mutate() gives this holder its own drawable state, so the setTint calls in bind change
        // only this card and not other views inflated from the same background resource.
        containerBackground = promotionContainer.getBackground().mutate();
    }

    @Override
    public NearbyPromotionType getType() {
        return NearbyPromotionType.PROMOTION;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(NearbyStore nearbyStore) {
        StorePromotion promotion = StoreUtils.getCurrentPromotion(nearbyStore);

        boolean isDayOff = promotion.getUnavailabilityReasonCode() == StorePromotion.UnavailabilityReasonCode.DAY_OFF;

        // Stays 0 when a remote icon is loaded and no color string is set, which then falls
        // through to transparent below.
        @ColorInt
        int backgroundColor = 0;

        String colorHex = promotion.getKindColor();

        GradientDrawable kindBackground = (GradientDrawable) kindIcon.getBackground();

        // A recycled holder may still have a load pending from its previous store; cancelling it
        // and clearing the image keeps the old icon from appearing on this card.
        Picasso.get().cancelRequest(kindIcon);
        kindIcon.setImageDrawable(null);

        storeStatus.setVisibility(View.GONE);
        // A remote icon takes priority over the built-in kind icons, and on that path no
        // kindColors lookup is made.
        if (!TextUtils.isEmpty(promotion.getKindIcon())) {
            Picasso.get()
                    .load(AppUtils.buildRemoteUri(promotion.getKindIcon()))
                    .fit()
                    .into(kindIcon);
        } else {
            PromotionType promotionType = promotion.getKind();
            switch (promotionType) {
                case RPOINT:
                case SELECTPOINT:
                    kindIcon.setImageResource(R.drawable.ic_kind_point);
                    // The kind color is looked up only when there is no color string, because a
                    // color string is parsed just below and would replace it anyway.
                    backgroundColor = colorHex == null
                            ? ContextCompat.getColor(kindIcon.getContext(), kindColors.get(promotionType)) : 0;
                    break;
                case LOT:
                case LOTTERY:
                    kindIcon.setImageResource(R.drawable.ic_kind_lot);
                    backgroundColor = colorHex == null
                            ? ContextCompat.getColor(kindIcon.getContext(), kindColors.get(promotionType)) : 0;
                    break;
                case UNSUPPORTED:
                    kindIcon.setImageDrawable(null);
                    break;
            }
        }

        // A color string, when present, replaces any kind color, whichever icon path was taken.
        if (colorHex != null) {
            backgroundColor = AppUtils.parseColorSafe(colorHex);
        }

        // Zero means no color was found, and it is replaced by the platform transparent color
        // resource.
        if (backgroundColor == 0) {
            backgroundColor = ContextCompat.getColor(kindIcon.getContext(), android.R.color.transparent);
        }

        rewardLabel.setText(AppUtils.getPromotionLabel(rewardLabel.getContext(), nearbyStore, R.string.nearby_act_store_reward_points_label));

        // hide all existing promotion rows
        int multiPromotionChildCount = multiPromotions.getChildCount();

        LayoutInflater inflater = LayoutInflater.from(multiPromotions.getContext());
        // Every existing row is hidden first, so rows left visible by a previous store with more
        // promotions disappear when this store has fewer.
        for (int i = 0; i < multiPromotionChildCount; i++) {
            multiPromotions.getChildAt(i).setVisibility(View.GONE);
        }

        // On a day off only the first row is shown, which expects the container to already hold at
        // least one row.
        if (isDayOff) {
            multiPromotions.getChildAt(0).setVisibility(View.VISIBLE);
        } else {
            // inflate extra rows when there are more promotions than existing children
            for (int i = 0; i < nearbyStore.getPromotions().size() - multiPromotionChildCount; i++) {
                // With 3 promotions and 1 existing row the loop runs 3 - 1 = 2 times; when rows
                // already outnumber promotions the difference is negative and nothing is inflated.
                multiPromotions.addView(inflater.inflate(R.layout.nearby_stores_frg_store_multi_promotion_item, multiPromotions, false));
            }
            // Rows beyond the promotion count stay hidden and are kept for later binds rather than
            // removed.
            for (int i = 0; i < nearbyStore.getPromotions().size(); i++) {
                multiPromotions.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }

        // the first row decides the "not opened yet" status; any activated row keeps the kind colors
        boolean isFirstPromotionsValid = true;
        boolean isAnyPromotionValid = false;

        // Binding stops at the smaller of the promotion count and the row count, so on a day off
        // every row up to that count is still bound even though only the first is visible.
        for (int i = 0; i < nearbyStore.getPromotions().size() && i < multiPromotions.getChildCount(); i++) {
            StorePromotion storePromotion = nearbyStore.getPromotions().get(i);

            // The row's tag caches its PromotionViewHolder, so each row is wrapped once and
            // rebound on later calls.
            PromotionViewHolder promotionViewHolder = (PromotionViewHolder) multiPromotions.getChildAt(i).getTag();
            if (null == promotionViewHolder) {
                promotionViewHolder = new PromotionViewHolder(multiPromotions.getChildAt(i));

                multiPromotions.getChildAt(i).setTag(promotionViewHolder);
            }

            promotionViewHolder.bind(storePromotion, isDayOff);

            // The first row gets no top margin, and its hasValidHours alone sets
            // isFirstPromotionsValid; later rows only feed isAnyPromotionValid.
            if (0 == i) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)promotionViewHolder.promotionView.getLayoutParams();
                layoutParams.topMargin =0;
                promotionViewHolder.promotionView.setLayoutParams(layoutParams);
                isFirstPromotionsValid = promotionViewHolder.hasValidHours;
            }

            isAnyPromotionValid = isAnyPromotionValid || promotionViewHolder.isActivated;
        }

        // storeStatus was hidden earlier in bind, so it shows only when this bind finds that the
        // first row lacks valid hours.
        if(!isFirstPromotionsValid) {
            storeStatus.setVisibility(View.VISIBLE);
            storeStatus.setText(R.string.nearby_act_business_hours_notopenedyet_label);
        }

        // With at least one activated row, the badge keeps its chosen color and the container is
        // tinted with kind_area_color.
        if (isAnyPromotionValid) {
            kindBackground.setColor(backgroundColor);

            int containerTintColor
                    = ContextCompat.getColor(kindIcon.getContext(), R.color.kind_area_color);

            containerBackground.setTint(containerTintColor);
        } else {
            // With no activated row, the badge color is blended toward backgroundRange using the
            // theme factor. The container then gets either a second blend or a translucent copy of
            // the badge color.
            boolean isNightMode = ThemeUtils.isNightMode(itemView.getContext());

            Theme currentTheme = isNightMode ? Theme.NIGHT : Theme.DAY;

            int newBackgroundColor = AppUtils.blendColorWeighted(
                    backgroundColor, backgroundRange.first, backgroundRange.second, currentTheme.factor);

            kindBackground.setColor(newBackgroundColor);

            int newTintColor = AppUtils.blendColorWeighted(
                    backgroundColor, tintRange.first, tintRange.second, currentTheme.factor);

            // Alpha 0x26 is 38 of 255, about 15% opacity, over the blended badge RGB; only the day
            // theme uses it, while night uses the tintRange blend.
            int overlayColor = Color.argb(0x26, Color.red(newBackgroundColor),
                    Color.green(newBackgroundColor), Color.blue(newBackgroundColor));

            containerBackground.setTint(
                    isNightMode ? newTintColor : overlayColor);
        }
    }
}
