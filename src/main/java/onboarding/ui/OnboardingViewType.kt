package onboarding.ui

import androidx.annotation.LayoutRes
import ht.spotlig.rakutenchk.R

/**
 * Onboarding row kinds with their layouts. The ordinal is the view type the adapter passes around.
 */
internal enum class OnboardingViewType(@LayoutRes private val layoutRes: Int) {
    LOADING(R.layout.loading),
    LOADED(R.layout.onboarding_place);

    @LayoutRes
    fun getLayoutRes(): Int = layoutRes
}
