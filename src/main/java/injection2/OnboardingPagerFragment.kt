/*
 * Shows the onboarding pager: a ViewPager2 filled by OnboardingPagerAdapter, a page indicator tied
 * to it, and a done button. The adapter is built once injection completes, and the pager is wired
 * in onViewStateRestored. The page callback registered there is removed in onDestroyView before
 * the binding is cleared. Page changes and the done tap are logged through loggable. The done tap
 * then starts the login screen from a registered intent and finishes the activity.
 */
package injection2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.base.InjectableFragment
import app.binding.OnboardingPagerBinding
import app.deeplink.logEvent
import events.EventCategory
import events.Loggable
import events.ScreenHolder
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter
import onboarding.ui.OnboardingPagerAdapter

abstract class OnboardingPagerFragment : InjectableFragment() {

    /**
     * Built in onInjectionComplete and read by setupPager, so injection must complete before the
     * view state is restored.
     */
    private lateinit var onboardingPagerAdapter: OnboardingPagerAdapter

    private var viewBinding: OnboardingPagerBinding? = null

    private val binding get() = viewBinding!!

    lateinit var loggable: Loggable

    override fun onDestroyView() {
        // remove the page change callback
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)

        super.onDestroyView()

        // Cleared last, after the callback has been removed through it.
        viewBinding = null
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        setupPager()
    }

    override fun onInjectionComplete() {
        super.onInjectionComplete()

        // Uses childFragmentManager and this fragment's own lifecycle, so the page fragments
        // belong to this fragment.
        onboardingPagerAdapter = OnboardingPagerAdapter(childFragmentManager, lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = OnboardingPagerBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Called once per view from onViewStateRestored; the callback it registers is removed in
     * onDestroyView.
     */
    fun setupPager() {

        // attach the pager adapter
        binding.viewPager.adapter = onboardingPagerAdapter

        // attach the indicator
        binding.indicator.setViewPager(binding.viewPager)

        // track page change
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        binding.doneButton.setText(R.string.onboarding_act_btn_done_label)

        binding.doneButton.setOnClickListener(this@OnboardingPagerFragment::onDoneClick)
    }

    private fun onDoneClick(view: View) {
        // The screen is null when the activity is not a ScreenHolder; the event is still triggered.
        (activity as? ScreenHolder)?.screen.logEvent(
                loggable,
                EventCategory.UI, UserAction.TAP, "Done")

        // Builds the login intent through intentFactory from the scheme string resource. It passes
        // LoginPresenter.Parameters with true as the first argument and launchIdsdk set.
        val intent = intentFactory.registeredIntent(
            R.string.scheme_open_login, view.context,
            LoginPresenter.Parameters(
                true, launchIdsdk = true
            )
        )
        // After the login screen starts, the activity is finished, so Back from login does not
        // return to onboarding.
        startActivity(intent)

        // finish the current activity
        activity?.finish()
    }

    /**
     * Held in a property so the same instance can be unregistered in onDestroyView.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Logged page names are offset by 2: position 0 logs "page2" and position 1 logs "page3".
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            (activity as? ScreenHolder)?.screen.logEvent(
                    loggable,
                    EventCategory.UI, UserAction.SHOW, "page${position + 2}")
        }
    }
}
