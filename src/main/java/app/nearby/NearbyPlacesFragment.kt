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
import extensions.logEvent
import extensions.readParcelable
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.feature.map.internal.map.presenter.MapPresenter
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter.Parameters
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import javax.inject.Inject
import mapscreen.MapFragment
import nearby2.NearbyTab
import nearbyinject.NearbyInjector
import nearbymode.NearbyMode.ViewType
import nearbymode.NearbyMode.ViewType.MAP
import nearbymode.NearbyMode.ViewType.STORES
import mvp.MvpView
import navigation.ParamsReceiver
import navigation.Refreshable
import notice.CheckinScreenView
import placeslist.Presenter

internal abstract class NearbyPlacesFragment : ParcelableStateHost<NearbyPlacesPresenter, MvpView, Parameters>(), ParamsReceiver<Parameters>, Refreshable {

    private var params: Parameters? = null

    private var currentType: ViewType = STORES
    private var _binding: NearbyStoresFrgBinding? = null
    /**
     * Valid only between onCreateView and C3; reading it outside that window throws.
     */
    private val binding: NearbyStoresFrgBinding
        get() = _binding!!
    @Inject
    lateinit var rPrefsModule: RPrefsModule

    override fun setParams(params: Parameters?) {
        this.params = params
        // A type in the params overrides the remembered one; null params or a null type keep the
        // current tab.
        val type = params?.type ?: currentType
        currentType = type
        selectTab(type)
    }

    override fun configure(configurer: MissionGuideConfigurer, context: Context) {
        val typedValue = TypedValue()
        // The margin equals the theme's action bar height, converted to pixels for this display.
        context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
        configurer.setMargins(
            TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
        )
    }

    override fun v3(savedInstanceState: Bundle?) {
        super.v3(savedInstanceState)
        logEvent(getTrackingScreen(), loggable, UI, SHOW)
        H4(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.nearby_stores_frg, menu)
        menu.findItem(R.id.action_show_available).isChecked = rPrefsModule.showFilter === RPrefsModule.ShowFilter.AVAILABLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NearbyStoresFrgBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun p3(savedInstanceState: Bundle?) {
        super.p3(savedInstanceState)
        (m2() as? CheckinScreenView)?.setTitleRes(R.string.toolbar_nearby)
        (m2() as? CheckinScreenView)?.setBottomBarVisible(false)
        (m2() as? CheckinScreenView)?.setBottomPadding(2f)
    }

    override fun onAttachContext(context: Context) {
        NearbyInjector.inject(context, this)
    }

    private val tabListener = object : TabLayout.d_2 {

        // Shows the fragment for the tab without logging or changing currentType.
        override fun a(tab: TabLayout.Tab) {
            (tab.i() as? NearbyTab)?.type?.let {
                showFragmentForType(it)
            }
        }

        // Logs the tap and records the type, so it survives C3/Q3 and saved state.
        override fun b(tab: TabLayout.Tab) {
            (tab.i() as? NearbyTab)?.let {
                logEvent(getTrackingScreen(), loggable, UI, TAP, "Tab", it.screen.label, true)
                currentType = it.type
                showFragmentForType(it.type)
            }
        }

        override fun c(tab: TabLayout.Tab) = Unit
    }

    override fun currentParameters(): Parameters? {
        // Params set here take precedence over the ones held by the base class.
        return params ?: super.currentParameters()
    }

    override fun parseParams(args: Bundle?): Parameters? {
        return args?.let { readParcelable(it, Parameters::class.java) }
    }

    override fun onParamsReady(savedInstanceState: Bundle?, params: Parameters?) {
        super.onParamsReady(savedInstanceState, params)
        this.params = params
        val type = params?.type ?: currentType
        currentType = type
        selectTab(type)
    }

    /**
     * The listener is removed while the binding is still set, and the binding is cleared only
     * after super.
     */
    override fun C3() {
        binding.nearbyTabs.E(tabListener)
        super.C3()
        _binding = null
    }

    override fun Q3() {
        super.Q3()
        selectTab(currentType)
    }

    private fun selectTab(type: ViewType) {
        if (!l3()) return
        // The ViewType ordinal is used as the tab index, so ViewType order must match the
        // NearbyTab order added in setupTabs.
        val tab = binding.nearbyTabs.x(type.ordinal)
        if (tab != null) {
            tab.m()
        }
    }

    override fun getTrackingScreen(): Screen { return  Screen.SUB_NEARBY}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The ordinal is stored, so reordering ViewType would restore a different tab.
        outState.putInt("nearbyType", currentType.ordinal)
    }

    override fun V3(savedInstanceState: Bundle?) {
        super.V3(savedInstanceState)
        if (savedInstanceState != null) {
            // If the key is absent, the current type is kept.
            currentType = ViewType.values()[savedInstanceState.getInt("nearbyType", currentType.ordinal)]
        }
        setupTabs()
    }

    private fun setupTabs() {
        with(binding.nearbyTabs) {
            NearbyTab.values()
                .forEach { e(z().t(it.titleRes).s(it)) }
            d(tabListener)
        }
    }

    override fun refresh() {
        // Only a child under "nearby" that implements OnRefreshListener is refreshed; otherwise
        // nothing happens.
        childFragmentManager.h0("nearby")?.let {
            if (it is SwipeRefreshLayout.OnRefreshListener) {
                it.onRefresh()
            }
        }
    }

    private fun showFragmentForType(type: ViewType) {
        val context = t2() ?: return
        if (!l3()) return
        // Both views share the "nearby" tag, so only one child exists and each switch replaces it.
        val fragment: Fragment? = childFragmentManager.h0("nearby")
        when (type) {
            STORES -> {
                // Replaces the child when it isn't a Presenter or the params don't carry list
                // parameters; otherwise defaults are used.
                if (fragment !is Presenter<*> || currentParameters()?.typeParams !is NearbyPlacesListPresenter.Parameters) {
                    val parameters =
                        currentParameters()?.typeParams as? NearbyPlacesListPresenter.Parameters
                            ?: NearbyPlacesListPresenter.Parameters()
                    childFragmentManager.beginTransaction().p(
                        R.id.nearby_frg,
                        fragmentFactory().create(R.id.frg_nearby_places_list, context, parameters),
                        "nearby"
                    )
                        .g()
                }
            }
            MAP -> {
                (m2() as? CheckinScreenView)?.refreshContent()
                // An existing MapFragment is kept as is, along with its state.
                if (fragment !is MapFragment) {
                    val parameters = currentParameters()?.typeParams as? MapPresenter.Parameters
                        ?: createMapParameters()
                    childFragmentManager.beginTransaction().p(
                        R.id.nearby_frg,
                        fragmentFactory().create(R.id.frg_map, context, parameters),
                        "nearby"
                    )
                        .g()
                }
            }
            else -> Unit
        }
    }

    /**
     * Used only when the params carry no map parameters.
     */
    private fun createMapParameters(): MapPresenter.Parameters {
        val opts = GoogleMapOptions()
            .O1(false)
            .R1(false)
            .d2(false)
            .mapType(GoogleMap.MAP_TYPE_NORMAL)
            .h2(true)
            .i2(true)
            .k2(true)
            .l2(true)
            .n2(false)
            .zoomGesturesEnabled(true)
        return MapPresenter.Parameters.create()
            .setMapOptions(opts)

    }

    override fun trigger(retrigger: Boolean) {
        (childFragmentManager.h0("nearby") as? AnalyticsScreenAware)?.trigger(retrigger)
    }

}
