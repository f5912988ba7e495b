/*
 * Hosts the nearby screen as a tabbed container that swaps a single child fragment, tagged
 * "nearby", between a places list and a map. The selected ViewType lives in currentType, which is
 * set from received or restored Parameters, from tab taps, or from the saved "nearbyType" int.
 * Once the fragment is resumed, selectTab pushes currentType back into the TabLayout. Tab
 * callbacks then call showFragmentForType, which replaces the child only when it is not already of
 * the matching kind. refresh and retrigger forward to whichever child currently holds the tag.
 */
package app.nearby

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.NearbyStoresFrgBinding
import app.monitoring.MissionGuideConfigurer
import app.monitoring.triggers.AnalyticsScreenAware
import app.mvp.base.ParcelableStateHost
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.material.tabs.TabLayout
import events.EventCategory.UI
import events.Screen
import events.UserAction.SHOW
import events.UserAction.TAP
import app.deeplink.AppUtils
import app.deeplink.logEvent
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.feature.map.internal.map.presenter.MapPresenter
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter.Parameters
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import javax.inject.Inject
import mapscreen.MapFragment
import nearby2.NearbyTab
import screen.ScreenLauncher
import store.StoreUtils.ViewType
import store.StoreUtils.ViewType.MAP
import store.StoreUtils.ViewType.STORES
import mvp.MvpView
import navigation.ParamsReceiver
import navigation.Refreshable
import notice.CheckinScreenView
import nearby.places.ui.NearbyPlacesListFragment

internal abstract class NearbyPlacesFragment : ParcelableStateHost<NearbyPlacesPresenter, MvpView, Parameters>(), ParamsReceiver<Parameters>, Refreshable {

    /**
     * Parameters from onParamsReceived or state restore; the params getter prefers them over the
     * host's own params.
     */
    private var receivedParams: Parameters? = null

    /**
     * Selected view type, STORES until params, saved state or a tab tap change it; its ordinal
     * doubles as the tab index.
     */
    private var currentType: ViewType = STORES
    private var _binding: NearbyStoresFrgBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: NearbyStoresFrgBinding
        get() = _binding!!
    @Inject
    lateinit var rPrefsModule: RPrefsModule

    override fun onParamsReceived(params: Parameters) {
        this.receivedParams = params
        // A null type in the new params keeps the current selection.
        val type = params?.type ?: currentType
        currentType = type
        selectTab(type)
    }

    override fun configure(configurer: MissionGuideConfigurer, context: Context) {
        val typedValue = TypedValue()
        // Resolves the theme's action bar height and passes it, converted to pixels for this
        // display, as the guide margins.
        context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
        configurer.setMargins(
            TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the SHOW event once per fragment creation, not on each view recreation.
        getTrackingScreen().logEvent(loggable, UI, SHOW)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.nearby_stores_frg, menu)
        // The filter item starts checked only when the stored filter is AVAILABLE.
        menu.findItem(R.id.action_show_available).isChecked = rPrefsModule.showFilter === RPrefsModule.ShowFilter.AVAILABLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws if inflated without a parent container.
        _binding = NearbyStoresFrgBinding.inflate(inflater, container!!, false)
        return binding.root
    }


    /**
     * Title, hidden action bar buttons and elevation are applied only when the activity implements
     * CheckinScreenView; otherwise nothing changes.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? CheckinScreenView)?.setTitleRes(R.string.toolbar_nearby)
        (activity as? CheckinScreenView)?.setActionBarButtonsVisible(false)
        (activity as? CheckinScreenView)?.setToolbarElevation(2f)
    }

    override fun injectDependencies(context: Context) {
        ScreenLauncher.launch(context, this)
    }

    private val tabListener = object : TabLayout.OnTabSelectedListener {

        // Calling select() on the tab that is already selected lands here, and the matching child
        // is still ensured; tabs without a NearbyTab tag are ignored.
        override fun onTabReselected(tab: TabLayout.Tab) {
            (tab.tag as? NearbyTab)?.type?.let {
                showFragmentForType(it)
            }
        }

        // Logs the tap and records the type, so it survives onDestroyView/onResume and saved state.
        override fun onTabSelected(tab: TabLayout.Tab) {
            (tab.tag as? NearbyTab)?.let {
                getTrackingScreen().logEvent(loggable, UI, TAP, "Tab", it.screen.label, true)
                currentType = it.type
                showFragmentForType(it.type)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit
    }

    override val params: Parameters?
        get() = receivedParams ?: super.params

    override fun parseParams(args: Bundle?): Parameters? {
        // A missing bundle yields no parameters.
        return args?.let { AppUtils.getParcelableFromBundle<Parameters>(it, Parameters::class.java) }
    }

    override fun onRestoreComplete(savedInstanceState: Bundle?, params: Parameters?) {
        super.onRestoreComplete(savedInstanceState, params)
        // As in onParamsReceived, null params or a null type keep currentType.
        this.receivedParams = params
        val type = params?.type ?: currentType
        currentType = type
        selectTab(type)
    }

    override fun onDestroyView() {
        // Removed while the binding is still set, because the binding getter throws once _binding
        // is cleared below.
        binding.nearbyTabs.removeOnTabSelectedListener(tabListener)
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reapplies a selection that selectTab skipped while the fragment was not resumed, for
        // example params received before resume.
        selectTab(currentType)
    }

    private fun selectTab(type: ViewType) {
        if (!isResumed) return
        // The tab index is the ViewType ordinal, so NearbyTab order must match ViewType order; an
        // ordinal with no tab gives null and nothing is selected. Selecting fires onTabSelected,
        // or onTabReselected if that tab is already selected.
        val tab = binding.nearbyTabs.getTabAt(type.ordinal)
        if (tab != null) {
            tab.select()
        }
    }

    fun getTrackingScreen(): Screen { return  Screen.SUB_NEARBY}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("nearbyType", currentType.ordinal)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // Reads back the ordinal written in onSaveInstanceState; without the key the current
            // ordinal is kept. An ordinal outside ViewType.values() would throw.
            currentType = ViewType.values()[savedInstanceState.getInt("nearbyType", currentType.ordinal)]
        }
        // Runs on each view creation after currentType is restored, so every new TabLayout gets
        // one tab per NearbyTab plus the listener.
        setupTabs()
    }

    private fun setupTabs() {
        with(binding.nearbyTabs) {
            NearbyTab.values()
                .forEach { addTab(newTab().setText(it.tabTitle).setTag(it)) }
            // Registered after the tabs are added, so any selection TabLayout makes while adding
            // them does not reach tabListener.
            addOnTabSelectedListener(tabListener)
        }
    }

    override fun refresh() {
        // Only a child implementing SwipeRefreshLayout.OnRefreshListener is refreshed; with no
        // child, or a child of another kind, this does nothing.
        childFragmentManager.findFragmentByTag("nearby")?.let {
            if (it is SwipeRefreshLayout.OnRefreshListener) {
                it.onRefresh()
            }
        }
    }

    private fun showFragmentForType(type: ViewType) {
        val context = context ?: return
        // Without a context or before resume no transaction is committed; the selectTab call in
        // onResume brings the child in line later.
        if (!isResumed) return
        // The child under the "nearby" tag decides whether a replacement is needed. For example,
        // switching to MAP while a MapFragment is already shown only refreshes the activity
        // content.
        val fragment: Fragment? = childFragmentManager.findFragmentByTag("nearby")
        when (type) {
            STORES -> {
                // Replaces the child when it isn't a list fragment, using the list parameters from
                // the params if present; otherwise defaults are used.
                if (fragment !is NearbyPlacesListFragment) {
                    // If params carry parameters for the other view type, the cast yields null and
                    // defaults are used.
                    val parameters =
                        params?.typeParams as? NearbyPlacesListPresenter.Parameters
                            ?: NearbyPlacesListPresenter.Parameters()
                    childFragmentManager.beginTransaction().replace(
                        R.id.nearby_frg,
                        fragmentFactory.create(R.id.frg_nearby_places_list, context, parameters),
                        "nearby"
                    )
                        .commit()
                }
            }
            // refreshContent runs on every MAP request, even when the map child is already in
            // place.
            MAP -> {
                (activity as? CheckinScreenView)?.refreshContent()
                if (fragment !is MapFragment) {
                    val parameters = params?.typeParams as? MapPresenter.Parameters
                        ?: createMapParameters()
                    childFragmentManager.beginTransaction().replace(
                        R.id.nearby_frg,
                        fragmentFactory.create(R.id.frg_map, context, parameters),
                        "nearby"
                    )
                        .commit()
                }
            }
            else -> Unit
        }
    }

    private fun createMapParameters(): MapPresenter.Parameters {
        // Scroll, zoom, tilt and rotate gestures are on, while the compass, map toolbar, zoom
        // buttons and ambient mode are off; the map follows the fragment's view lifecycle.
        val opts = GoogleMapOptions()
            .ambientEnabled(false)
            .compassEnabled(false)
            .mapToolbarEnabled(false)
            .mapType(GoogleMap.MAP_TYPE_NORMAL)
            .rotateGesturesEnabled(true)
            .scrollGesturesEnabled(true)
            .tiltGesturesEnabled(true)
            .useViewLifecycleInFragment(true)
            .zoomControlsEnabled(false)
            .zoomGesturesEnabled(true)
        return MapPresenter.Parameters.create()
            .setMapOptions(opts)

    }

    /**
     * Forwards only if the current child implements AnalyticsScreenAware.
     */
    override fun retrigger(retrigger: Boolean) {
        (childFragmentManager.findFragmentByTag("nearby") as? AnalyticsScreenAware)?.retrigger(retrigger)
    }

}
