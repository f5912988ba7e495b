package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.widget.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import ht.spotlig.rakutenchk.R2
import ht.spotlig.rcheck.api.model.OnboardingPlace
import core.ui.extensions.ImageLoader

/**
 * View holder for an OnboardingPlace item of the Places widget.
 *
 * @param ivBrandLogo A reference to an item's OnboardingPlace store brand logo ImageView
 * @param tvStoreName A reference to an item's OnboardingPlace store name TextView
 */
class OnboardingPlaceViewHolder(itemView: View) : OnboardingItemViewHolder(itemView) {

    /**
     * OnboardingPlace brand logo ImageView
     */
    @BindView(
            R2.id.iv_onboarding_rv_places_brand_logo
    )
    internal lateinit var ivBrandLogo: ImageView

    /**
     * OnboardingPlace store name TextView
     */
    @BindView(
            R2.id.tv_onboarding_rv_places_store_name
    )
    internal lateinit var tvStoreName: TextView

    init {
        // Binding in init makes the views available before bind is first called.
        ButterKnife.bind(this, itemView)
    }

    /**
     * Bind OnboardingPlace collection item data to the ViewHolder's views
     *
     * @param onboardingPlace A reference to the OnboardingPlace object
     * @param useDefault A flag that is indicating to load default data
     */
    fun bind(onboardingPlace: OnboardingPlace, useDefault: Boolean) {
        // With useDefault, brandLogo holds a drawable resource id as decimal text; non-numeric
        // text throws NumberFormatException.
        if (useDefault) {
            ivBrandLogo.setImageResource(Integer.parseInt(onboardingPlace.brandLogo))
        } else {
            // Otherwise brandLogo is handed to ImageLoader, which shows the placeholder and skips
            // caching.
            ImageLoader.load(ivBrandLogo, onboardingPlace.brandLogo, PlaceholderConfigurer)
        }

        tvStoreName.text = onboardingPlace.storeName
    }
}
