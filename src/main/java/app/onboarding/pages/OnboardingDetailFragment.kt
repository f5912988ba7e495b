/*
 * Creates an onboarding detail page that stores its page number in its arguments under the key
 * OnboardingDetailFragment#pageNo.
 */
package app.onboarding.pages

import android.os.Bundle

class OnboardingDetailFragment : injection2.OnboardingDetailFragment() {
    companion object Factory {
        fun newInstance(
            page: Int
        ) = OnboardingDetailFragment().apply {
            arguments = Bundle().apply {
                putInt(
                    "OnboardingDetailFragment#pageNo",
                    page
                )
            }
        }
    }
}
