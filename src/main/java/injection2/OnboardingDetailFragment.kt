/*
 * Shows one onboarding detail page, made of a title, a subtitle and an animation, all chosen by
 * pageNo. pageNo indexes three parallel resource arrays. It comes from the arguments on first
 * creation and from the saved state afterwards, and is written back on save. onViewStateRestored
 * then applies the matching resources. The animation plays while the fragment is resumed and
 * pauses in onPause, and all bindings are cleared in onDestroyView.
 */
package injection2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.InjectableFragment
import app.binding.OnboardingContentBinding
import app.binding.OnboardingDetailBinding
import app.binding.TitleBinding
import events.Loggable
import ht.spotlig.rakutenchk.R

abstract class OnboardingDetailFragment : InjectableFragment() {

    private var _textBinding: TitleBinding? = null

    private var _animationBinding: OnboardingContentBinding? = null

    private var layoutBinding: OnboardingDetailBinding? = null

    /**
     * These non-null getters over the nullable fields are valid only between onCreateView and
     * onDestroyView; outside that window they throw NullPointerException.
     */
    private val binding get() = layoutBinding!!

    private val textBinding get() = _textBinding!!

    private val animationBinding get() = _animationBinding!!

    lateinit var loggable: Loggable

    /**
     * Index into titleRes, subtitleRes and animationRes; only 0 and 1 have entries.
     */
    private var pageNo: Int = 0

    override fun onDestroyView() {
        super.onDestroyView()

        _textBinding = null
        _animationBinding = null
        layoutBinding = null
    }

    override fun onPause() {
        // Paused before super.onPause, while the view still exists.
        animationBinding.content.pauseAnimation()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        animationBinding.content.playAnimation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("OnboardingDetailFragment#pageNo", pageNo)

        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        textBinding.title.setText(titleRes[pageNo])
        textBinding.subTitle.setText(subtitleRes[pageNo])
        animationBinding.content.setAnimation(animationRes[pageNo])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(false)

        // Saved state wins over arguments. With neither bundle, or with the key absent, pageNo
        // stays 0; arguments holding 1 with no saved state give page 1.
        pageNo = (savedInstanceState ?: arguments)?.getInt("OnboardingDetailFragment#pageNo", pageNo) ?: pageNo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layoutBinding = OnboardingDetailBinding.inflate(inflater, container, false)
        val root = binding.root

        // this fragment has 2 main elements: the text and the animation
        _animationBinding = OnboardingContentBinding.bind(binding.root)
        // Both sub-bindings bind to views inside the inflated layout. The title binding is taken
        // from the animation binding's root, so the title views must sit under it.
        _textBinding = TitleBinding.bind(animationBinding.root)

        return root

    }

    companion object {
        /**
         * The three arrays are parallel: index i gives page i's title, subtitle and animation, so
         * they must stay the same length.
         */
        private val titleRes = intArrayOf(R.string.onboarding_frg_title_checkin, R.string.onboarding_frg_title_use_points)

        private val subtitleRes = intArrayOf(R.string.onboarding_frg_sub_title_checkin, R.string.onboarding_frg_sub_title_use_points)

        private val animationRes = intArrayOf(R.raw.onboarding_checkin, R.raw.onboarding_use_points)
    }

}
