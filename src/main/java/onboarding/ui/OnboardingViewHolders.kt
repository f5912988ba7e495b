/*
 * Inflates a view type's layout into the parent without attaching it, then wraps the view in the
 * holder class matching that type.
 */
package onboarding.ui

import android.view.LayoutInflater
import android.view.ViewGroup

internal fun create(viewType: OnboardingViewType, group: ViewGroup): OnboardingViewHolder = createHolder(viewType, group)

private fun createHolder(viewType: OnboardingViewType, parent: ViewGroup): OnboardingViewHolder =
    LayoutInflater.from(parent.context).inflate(viewType.getLayoutRes(), parent, false).let {
        when (viewType) {
            OnboardingViewType.LOADING -> OnboardingLoadingViewHolder(it)
            OnboardingViewType.LOADED -> OnboardingPlaceViewHolder(it)
        }
    }
