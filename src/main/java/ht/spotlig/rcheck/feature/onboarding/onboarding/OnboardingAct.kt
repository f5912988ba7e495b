/*
 * A concrete onboarding screen that adds only a factory for an explicit intent that launches it.
 */
package ht.spotlig.rcheck.feature.onboarding.onboarding

import android.content.Context
import android.content.Intent
import injection2.OnboardingActivity

class OnboardingAct : OnboardingActivity() {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, OnboardingAct::class.java)
    }
}
