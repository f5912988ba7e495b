/*
 * Shows the onboarding Places page: a title, a subtitle and a vertical list of places drawn by an
 * OnboardingPlacesAdapter. Places reach the adapter either through setPlaces, the
 * OnboardingPlacesView callback, or from the saved instance state. The fragment keeps the last
 * list and its default flag in two fields, so onSaveInstanceState can store them and onViewCreated
 * can restore them without asking the presenter again. initAdapter must run before setupViews,
 * because setupRecyclerView reads the lateinit adapter. Retries pass from onRetry through
 * retryLoad to presenter.refresh.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.R2
import ht.spotlig.rcheck.api.model.OnboardingPlaces
import ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.widget.adapter.OnboardingPlacesAdapter
import ht.spotlig.rcheck.feature.onboarding.internal.onboarding.presenter.OnboardingPlacesPresenter
import core.onboarding.LoadState
import core.onboarding.OnboardingPlacesView
import core.ui.base.BaseFragment
import core.ui.extensions.ImageLoader
import core.ui.decoration.DividerItemDecoration
import analytics.tracking.Action
import analytics.tracking.Category
import analytics.tracking.TrackerProvider

/**
 * @param tvTitle A reference to the Places section title TextView
 * @param tvSubTitle A reference to the Places section sub-title TextView
 * @param rvOnboardingPlaces A reference to the Places section RecyclerView
 */
internal abstract class OnboardingPlacesFragmentImpl : BaseFragment<OnboardingPlacesPresenter,
        OnboardingPlacesView, Any>(), OnboardingPlacesView {

    /**
     * Last list shown or restored. Null means nothing is loaded yet, which makes setupRecyclerView
     * call loadPlaces.
     */
    private var onboardingPlaces: OnboardingPlaces? = null
    /**
     * Handed to the adapter with the list. When true, OnboardingPlaceViewHolder parses each
     * brandLogo as a drawable resource id instead of loading it as an image URL.
     */
    private var useDefaultOnboardingPlaces: Boolean = false

    @BindView(
            R2.id.tv_onboarding_frg_title
    )
    internal lateinit var tvTitle: TextView

    @BindView(
            R2.id.tv_onboarding_frg_subtitle
    )
    internal lateinit var tvSubTitle: TextView

    @BindView(
            R2.id.rv_onboarding_places
    )
    internal lateinit var rvOnboardingPlaces: RecyclerView

    /**
     * A reference to the Places section RecyclerView adapter
     */
    private lateinit var onboardingPlacesAdapter: OnboardingPlacesAdapter

    /**
     * Takes the same path as retryLoad, so both retry routes refresh through the presenter.
     */
    override fun onRetry() {
        retryLoad()
    }

    private fun setupViews() {
        tvTitle.setText(R.string.onboarding_frg_title_places)
        tvSubTitle.setText(R.string.onboarding_frg_sub_title_places)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        rvOnboardingPlaces.apply {
            // Clears any view animation on the list before the adapter and the decorations are
            // attached.
            animation = null
            adapter = onboardingPlacesAdapter
            // The list does not take part in nested scrolling, so scroll gestures are not shared
            // with a scrolling parent.
            isNestedScrollingEnabled = false
            addItemDecoration(DividerItemDecoration(context, R.drawable
                    .onboarding_rv_places_vertical_divider, false, false))
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        // Copies the mutable property into a local so the null check smart-casts for setPlaces.
        val places = onboardingPlaces
        if (places != null) {
            onboardingPlacesAdapter.setState(LoadState.LOADED)
            onboardingPlacesAdapter.setPlaces(places, useDefaultOnboardingPlaces)
        } else {
            loadPlaces()
        }
    }

    private fun loadPlaces() {
        // Returns without loading when the fragment has no context, for example when it is
        // detached.
        val context = context ?: return
        // The list from getPlaces is passed straight into showPlaces on the same presenter.
        presenter.showPlaces(context, presenter.getPlaces(context))
    }

    override fun setPlaces(onboardingPlaces: OnboardingPlaces, useDefault: Boolean) {
        // The adapter is switched to LOADED before it gets the data. The fields are updated
        // afterwards so that a later save stores what is on screen.
        onboardingPlacesAdapter.setState(LoadState.LOADED)
        onboardingPlacesAdapter.setPlaces(onboardingPlaces, useDefault)
        this.onboardingPlaces = onboardingPlaces
        this.useDefaultOnboardingPlaces = useDefault
    }

    override fun showLoading() {
        onboardingPlacesAdapter.setState(LoadState.LOADING)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.onboarding_places_frg, container, false)

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Logs a UI SHOW event labelled "page2". If the activity is not a TrackerProvider, a null
        // tracker is passed.
        ImageLoader.logEvent((activity as? TrackerProvider)?.getTracker(), loggable,
                Category.UI,
                Action.SHOW, "page2")
        // Restores the cached list before setupViews runs. If the list was saved as null,
        // getParcelable gives null, and setupRecyclerView then loads places again.
        savedInstanceState?.also {
            onboardingPlaces = it.getParcelable(STATE_ONBOARDING_PLACES)
            useDefaultOnboardingPlaces = it.getBoolean(STATE_ONBOARDING_PLACES_USE_DEFAULT)
        }

        setupViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Null is stored when nothing has loaded yet, so a recreated view starts a fresh load.
        outState.putParcelable(STATE_ONBOARDING_PLACES, onboardingPlaces)
        outState.putBoolean(STATE_ONBOARDING_PLACES_USE_DEFAULT, useDefaultOnboardingPlaces)

        super.onSaveInstanceState(outState)
    }

    override fun retryLoad() {
        val context = context ?: return
        presenter.refresh(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is initialised here and released in onDestroyView.
        initPresenter(false)
    }

    override fun initAdapter() {
        super.initAdapter()
        // Runs before setupViews, which needs the lateinit adapter assigned.
        onboardingPlacesAdapter = OnboardingPlacesAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyPresenter()
    }

    /**
     * Onboarding Places fragment constants
     */
    companion object {

        /**
         * A reference to the Places data list state
         */
        private const val STATE_ONBOARDING_PLACES = "OnboardingPlacesFragment#onboardingPlaces"

        /**
         * A reference to the Places data list use default flag state
         */
        private const val STATE_ONBOARDING_PLACES_USE_DEFAULT = "OnboardingPlacesFragment" +
                "#useDefaultOnboardingPlaces"
    }
}
