/*
 * Shows the first onboarding page: a summary title, a Lottie animation and a call-to-action
 * button. Creating the view logs a "page1" SHOW event. Tapping the button logs a "Search" TAP
 * event and then asks the presenter whether search is available. If it is, the hosting activity
 * opens search as an OnboardingTopNavigator; if not, an OnboardingDialogFragment is shown. The
 * animation plays only between onResume and onPause, and the presenter is released when the view
 * is destroyed.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import com.airbnb.lottie.LottieAnimationView
import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.R2
import ht.spotlig.rcheck.feature.onboarding.internal.onboarding.presenter.OnboardingTopPresenter
import ht.spotlig.rcheck.feature.onboarding.internal.onboarding.presenter.OnboardingTopPresenterParameters
import ht.spotlig.rcheck.feature.onboarding.onboarding.OnboardingDialogFragment
import core.onboarding.OnboardingTopNavigator
import core.onboarding.OnboardingTopView
import core.ui.base.BaseFragment
import core.ui.extensions.ImageLoader
import analytics.tracking.Action
import analytics.tracking.Category
import analytics.tracking.TrackerProvider

/**
 *
 * @param tvTtitle TextView that contains main message text
 * @param btnOnboarding A reference to the find it button
 */
internal abstract class OnboardingTopFragmentImpl : BaseFragment<OnboardingTopPresenter,
        OnboardingTopView, OnboardingTopPresenterParameters>(), OnboardingTopView {

    @BindView(
            R2.id.tv_onboarding_frg_summary_title
    )
    internal lateinit var tvTtitle: TextView

    @BindView(
            R2.id.cta_onboarding_frg
    )
    internal lateinit var btnOnboarding: Button

    @BindView(
            R2.id.iv_onboarding_frg_summary
    )
    internal lateinit var ivOnboardingImage: LottieAnimationView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.onboarding_top_frg, container, false)

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // If the activity is not a TrackerProvider, a null tracker is passed.
        ImageLoader.logEvent((activity as? TrackerProvider)?.getTracker(),
                loggable,
                Category.UI,
                Action.SHOW, "page1")
        tvTtitle.setText(R.string.onboarding_frg_title_summary)
        btnOnboarding.also { button ->
            button.setOnClickListener {
                ImageLoader.logEvent((activity as? TrackerProvider)?.getTracker(), loggable,
                        Category.UI,
                        Action.TAP, "Search")
                // The tap is logged before this check, so it is recorded even when a detached
                // fragment then returns early.
                val context = context ?: return@setOnClickListener
                // Safe cast: when the activity does not implement OnboardingTopNavigator,
                // openSearch is skipped without any error.
                val navigator = activity as? OnboardingTopNavigator
                if (presenter.isSearchAvailable(context)) {
                    navigator?.openSearch()
                } else {
                    // With no fragment manager the dialog is not shown. The class name serves as
                    // the dialog's tag.
                    fragmentManager?.also { fm ->
                        OnboardingDialogFragment.create().show(fm, OnboardingDialogFragment::class.java.name)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        /**
         * Destroy a reference to the presenter
         */
        destroyPresenter()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with pauseAnimation in onPause, so the animation runs only while the fragment is
        // resumed.
        ivOnboardingImage.playAnimation()
    }

    override fun onPause() {
        ivOnboardingImage.pauseAnimation()
        super.onPause()
    }
}
