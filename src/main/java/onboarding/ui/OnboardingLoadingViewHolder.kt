/*
 * Holder for the spinner row shown while onboarding places load.
 */
package onboarding.ui

import android.view.View

internal class OnboardingLoadingViewHolder(itemView: View) : OnboardingViewHolder(itemView)
