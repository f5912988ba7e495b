/*
 * Top onboarding page with a title, a looping animation and one button. It logs a show event once
 * the view is created and a tap event on each button press. The button then hands navigation to
 * the host activity, if that activity is an OnboardingNavigator, choosing the step from onboarding
 * status, location readiness and the SDK level. The animation follows onResume and onPause, and
 * the binding exists only between onCreateView and onDestroyView.
 */
package injection2

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.OnboardingTopBinding
import app.deeplink.logEvent
import app.mvp.base.ParcelableStateHost
import app.onboarding.pages.OnboardingThirdFragment
import app.onboarding2.OnboardingTopPresenter
import events.EventCategory
import events.ScreenHolder
import events.UserAction
import mvp.MvpView
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.feature.onboarding.internal.onboarding.presenter.OnboardingTopPresenterParameters
import onboarding.places.OnboardingNavigator

public abstract class OnboardingTopFragment : ParcelableStateHost<OnboardingTopPresenter, MvpView, OnboardingTopPresenterParameters>() {

  private var summaryBinding: OnboardingTopBinding? = null

  /**
   * The tap event is logged even when the host is not an OnboardingNavigator, in which case no
   * navigation follows.
   */
  private fun onSearchClick(view: View) {
    (activity as? ScreenHolder)?.screen.logEvent(
      loggable,
      EventCategory.UI,
      UserAction.TAP,
      "Search",
      staticAttr = false
    )
    (requireActivity() as? OnboardingNavigator)?.run {
      // With onboarding done, API 31+ calls onBack and API 30 or lower shows the location dialog.
      // Otherwise, API 30+ with location not ready calls onNext, and any other case, such as API
      // 29 or location ready, calls onSkip.
      when {
        !presenter.shouldShowOnboarding(requireContext()) -> { // Done onboarding
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            onBack()
          } else {
            showLocationDialog()
          }
        }

        else -> {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && !presenter.isLocationReady(requireContext())
          ) {
            onNext()
          } else {
            onSkip()
          }
        }
      }
    }
  }

  private fun getSummaryBinding(): OnboardingTopBinding = checkNotNull(summaryBinding)

  /**
   * Open so subclasses can replace the dialog. The class name serves as the fragment manager tag.
   */
  open fun showLocationDialog() {
    OnboardingThirdFragment.newInstance().show(requireActivity().supportFragmentManager, OnboardingThirdFragment::class.java.name)
  }

  override fun onPause() {
    // Paused before super.onPause while the binding is still set.
    getSummaryBinding().onboardingAnimation.pauseAnimation()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    // Restarts the animation on every resume, including the first.
    getSummaryBinding().onboardingAnimation.playAnimation()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = OnboardingTopBinding.inflate(inflater, container, false).also { summaryBinding = it }.root

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared after super, so onPause and onResume must not run outside the view lifetime or the
    // getter throws.
    summaryBinding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (activity as? ScreenHolder)?.screen.logEvent(
      loggable,
      EventCategory.UI,
      UserAction.SHOW,
      "page1",
      staticAttr = false
    )
    getSummaryBinding().titleText.setText(R.string.onboarding_frg_title_summary)
    // The function reference passes the clicked view, which onSearchClick ignores.
    getSummaryBinding().onboardingButton.setOnClickListener(::onSearchClick)
  }
}
