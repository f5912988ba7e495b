/*
 * Shows one onboarding page: a title, a subtitle and a Lottie animation, picked by page number
 * from three parallel resource arrays. c reads the page number from saved state or arguments,
 * onSaveInstanceState stores it, and f uses it to fill the views, so c must run before f.
 * Subclasses supply onViewDetached, which runs after super.p1.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import base.android.framework.core.analytics.log.Loggable
import base.android.framework.core.ui.fragment.BaseFragment

import butterknife.BindView

import com.airbnb.lottie.LottieAnimationView

import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.R2

/**
 * onboarding detail fragment implementation.
 */
internal abstract class OnboardingDetailFragmentImpl : BaseFragment() {

    @BindView(R2.id.tv_title)
    lateinit var tvTtitle: TextView
    @BindView(R2.id.tv_sub_title)
    lateinit var tvSubTitle: TextView
    @BindView(R2.id.onboarding_content)
    lateinit var ivOnboardingImage: LottieAnimationView

    /**
     * Index into all three resource arrays; each array has two entries, so only 0 and 1 are valid,
     * and any other value throws ArrayIndexOutOfBoundsException in f.
     */
    private var pageNo = 0

    lateinit var loggable: Loggable

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.onboarding_detail_frg, container, false)

    override fun c(savedInstanceState: Bundle?) {
        super.c(savedInstanceState)

        q(false)

        // Saved state wins over the fragment arguments.
        val bundle: Bundle? = savedInstanceState ?: arguments
        // With no bundle or no key, pageNo stays 0. Arguments holding 1 and no saved state give 1,
        // the use-points page.
        pageNo = bundle?.getInt(KEY_PAGE_NO, pageNo) ?: pageNo
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current page under the same key that c reads, so a recreated fragment shows
        // the same page.
        super.onSaveInstanceState(outState.also {
            it.putInt(KEY_PAGE_NO, pageNo)
        })
    }

    override fun f(savedInstanceState: Bundle?) {
        super.f(savedInstanceState)

        // Needs pageNo already set by c.
        tvTtitle.setText(titleResIds[pageNo])
        tvSubTitle.setText(subTitleResIds[pageNo])
        ivOnboardingImage.setAnimation(animationResIds[pageNo])
    }

    override fun r1() {
        ivOnboardingImage.a()
        super.r1()
    }

    override fun s1() {
        super.s1()
        ivOnboardingImage.f()
    }

    override fun p1() {
        super.p1()
        onViewDetached()
    }

    private companion object {
        /**
         * The three arrays are indexed together, so a new page needs an entry at the same position
         * in each one.
         */
        private val titleResIds = intArrayOf(
                R.string.onboarding_frg_title_checkin,
                R.string.onboarding_frg_title_use_points
        )

        private val subTitleResIds = intArrayOf(
                R.string.onboarding_frg_sub_title_checkin,
                R.string.onboarding_frg_sub_title_use_points
        )

        private val animationResIds = intArrayOf(
                R.raw.onboarding_checkin,
                R.raw.onboarding_use_points
        )

        private const val KEY_PAGE_NO = "OnboardingDetailFragment#pageNo"
    }
}
