/*
 * Feeds a ViewPager2 exactly three onboarding pages: one fixed first page, then detail pages.
 */
package onboarding.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.onboarding.pages.OnboardingDetailFragment
import app.onboarding.pages.OnboardingFourthFragment

internal class OnboardingPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle)
    : FragmentStateAdapter(fm, lifecycle){

    /**
     * Position 0 is the fixed page, and positions 1 and 2 become detail indexes 0 and 1.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> OnboardingFourthFragment.newInstance()
        else -> OnboardingDetailFragment.newInstance(position - 1)
    }

    override fun getItemCount(): Int = 3

}
