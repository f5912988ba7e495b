/*
 * Binds one onboarding place row: its brand logo and store name.
 */
package onboarding.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.deeplink.loadImageUrl
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.OnboardingPlace

internal class OnboardingPlaceViewHolder(itemView: View) : OnboardingViewHolder(itemView) {
    private val logoView: ImageView = itemView.findViewById(R.id.iv_brand_logo)
    private val nameView: TextView = itemView.findViewById(R.id.tv_store_name)

    /**
     * Otherwise brandLogo is treated as an image URL and loaded with a placeholder drawable and
     * fit() sizing. The store name is set the same way in both cases.
     */
    fun bind(onboardingPlace: OnboardingPlace, useDefaultOnboardingPlaces: Boolean) {
        when {
            // default places carry a drawable resource id instead of a URL
            useDefaultOnboardingPlaces -> logoView.setImageResource(onboardingPlace.brandLogo.toInt())
            else -> logoView.loadImageUrl(onboardingPlace.brandLogo) { placeholder(R.drawable.img_brand_logo_placeholder).fit() }
        }
        nameView.text = onboardingPlace.storeName
    }
}
