/*
 * Hosts the onboarding pages in a ViewPager2 with a circle indicator and a done button. initialize
 * creates the pager adapter, and setupViews (called from f) attaches it, links the indicator and
 * registers the page callback, which p1 removes again. Page selections and the done tap are logged
 * through the host activity's LoggerProvider logger, using loggable, which must be assigned before
 * either can happen. Done starts the login flow with fullAuth and finishes the activity.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.viewpager2.widget.ViewPager2

import base.android.framework.core.analytics.log.LogAction
import base.android.framework.core.analytics.log.LogType
import base.android.framework.core.analytics.log.Loggable
import base.android.framework.core.analytics.log.LoggerProvider
import base.android.framework.core.ui.fragment.BaseFragment

import butterknife.BindView

import core.android.ui.common.view.support.extension.log

import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.R2
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter
import ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.widget.adapter.OnboardingPagerAdapter

import me.relex.circleindicator.CircleIndicator3

/**
 * onboarding details fragment implementation.
 */
internal abstract class OnboardingDetailsFragmentImpl : BaseFragment() {

    @BindView(R2.id.vp_onboarding_details_frg)
    lateinit var vpOnboarding: ViewPager2

    @BindView(R2.id.ci_onboarding_details_frg_page_indicator)
    lateinit var pageIndicator: CircleIndicator3

    @BindView(R2.id.btn_onboarding_details_frg)
    lateinit var btnOnboarding: Button

    lateinit var loggable: Loggable

    /**
     * Each selection is logged twice with the same message, first as SCROLL and then as SHOW.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // Null when the host activity does not implement LoggerProvider or the fragment is
            // detached.
            val logger = (activity as? LoggerProvider)?.logger
            // Offsets the zero-based position, so position 0 is logged as page2.
            val page = position + 2

            // Log the scroll.
            logger.log(
                    loggable,
                    LogType.UI, LogAction.SCROLL,
                    "onPageSelected: page$page"
            )

            // Log the shown page.
            logger.log(
                    loggable,
                    LogType.UI, LogAction.SHOW,
                    "onPageSelected: page$page"
            )
        }
    }

    /**
     * Assigned in initialize; setupViews reads it, so initialize must run first.
     */
    private lateinit var onboardingPagerAdapter: OnboardingPagerAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.onboarding_details_frg, container, false)

    override fun initialize() {
        super.initialize()
        onboardingPagerAdapter = OnboardingPagerAdapter(childFragmentManager, lifecycle)
    }

    override fun f(savedInstanceState: Bundle?) {
        super.f(savedInstanceState)
        setupViews()
    }

    override fun p1() {
        // Undoes the registration made in setupViews, so the callback is not left on the pager
        // after p1.
        vpOnboarding.unregisterOnPageChangeCallback(pageChangeListener)
        super.p1()
        onViewDetached()
    }

    fun setupViews() {
        vpOnboarding.adapter = onboardingPagerAdapter
        // The adapter is assigned on the line before, so the indicator is linked to a pager that
        // already has its pages.
        pageIndicator.setViewPager(vpOnboarding)
        vpOnboarding.registerOnPageChangeCallback(pageChangeListener)
        btnOnboarding.setText(R.string.onboarding_act_btn_done_label)
        btnOnboarding.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val logger = (activity as? LoggerProvider)?.logger
                        logger.log(
                                loggable,
                                LogType.UI,
                                LogAction.TAP,
                                "Done"
                        )
                        // Builds the intent from the login scheme string, the button's context and
                        // login parameters with fullAuth(true).
                        startActivity(intentFactory.registeredIntent(
                                R.string.scheme_open_login,
                                v.context,
                                LoginPresenter.Parameters.create().also { it.fullAuth(true) }
                        ))

                        // Finishing the host activity means leaving login does not return to
                        // onboarding.
                        activity?.finish()
                    }
                })
    }
}
