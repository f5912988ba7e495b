/*
 * Shows a vertical list of onboarding places that LocationPresenter supplies through the
 * OnboardingPlacesView callbacks. The last places shown and their default flag are kept in fields,
 * saved to the instance-state bundle and read back in onViewCreated before setupViews runs.
 * setupRecyclerView then either shows the restored places directly or asks the presenter to load
 * them. An empty result and hideProgress both ask the presenter for the default places. Both
 * bindings exist only between onCreateView and onDestroyView, and their getters throw outside that
 * window.
 */
package injection2

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.OnboardingPlacesBinding
import app.binding.TitleBinding
import app.mvp.base.ParcelableStateHost
import app.onboarding2.LocationPresenter
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.OnboardingPlaces
import onboarding.places.LoadState
import onboarding.places.OnboardingPlacesView
import onboarding.ui.OnboardingPlacesAdapter
import ui.decoration.DividerItemDecoration

public abstract class OnboardingPlacesFragment : ParcelableStateHost<LocationPresenter, OnboardingPlacesView, Parcelable>(),
    OnboardingPlacesView {

  /**
   * Bound in onCreateView to the same root as the list binding, and cleared in onDestroyView.
   */
  private var titleBinding: TitleBinding? = null

  private var listBinding: OnboardingPlacesBinding? = null

  /**
   * Assigned in createAdapter, so any view callback that runs before that call throws.
   */
  private lateinit var onboardingPlacesAdapter: OnboardingPlacesAdapter

  /**
   * Last places shown. It stays null until showPlaces runs or a saved bundle restores it, and null
   * triggers a fresh load in setupRecyclerView.
   */
  private var onboardingPlaces: OnboardingPlaces? = null
  private var useDefaultOnboardingPlaces: Boolean = false

  private fun loadOnboardingPlaces() {
    context?.let {
      // Passes the current location-enabled state along with the request. Nothing is loaded while
      // the fragment has no context.
      presenter.loadPlaces(it, presenter.isLocationEnabled(it))
    }
  }

  override fun showPlaces(onboardingPlaces: OnboardingPlaces, useDefaultOnboardingPlaces: Boolean) {
    onboardingPlacesAdapter.viewState = LoadState.LOADED
    onboardingPlacesAdapter.setPlaces(onboardingPlaces, useDefaultOnboardingPlaces)
    // Kept here as well as in the adapter so that onSaveInstanceState can write them out.
    this.onboardingPlaces = onboardingPlaces
    this.useDefaultOnboardingPlaces = useDefaultOnboardingPlaces
  }

  override fun showEmptyState() {
    context?.let {
      // The presenter is expected to answer with default places through showPlaces.
      presenter.showDefaultPlaces(it)
    }
  }

  override fun showProgress() {
    onboardingPlacesAdapter.viewState = LoadState.LOADING
  }

  /**
   * Hiding progress takes the same path as the empty state and shows the default places.
   */
  override fun hideProgress() {
    showEmptyState()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the bindings lets the destroyed view hierarchy be released while the fragment
    // instance stays alive.
    titleBinding = null
    listBinding = null
  }

  override fun createAdapter() {
    super.createAdapter()
    // A new adapter on each call means any places it held are gone until showPlaces or
    // setupRecyclerView fills it again.
    onboardingPlacesAdapter = OnboardingPlacesAdapter()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    retainState = false
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return OnboardingPlacesBinding.inflate(inflater, container, false).also {
      listBinding = it
      // The title views live inside the list layout, so both bindings share one root view.
      titleBinding = TitleBinding.bind(it.root)
    }.root
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // A null value is stored as null. On restore this leaves the field null, so the places are
    // loaded again.
    outState.putParcelable(KEY_PLACES_STATE, onboardingPlaces)
    outState.putBoolean(KEY_DEFAULT_STATE, useDefaultOnboardingPlaces)
    super.onSaveInstanceState(outState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    savedInstanceState?.run {
      // Must run before setupViews, because setupRecyclerView reads these fields to decide between
      // restoring and loading.
      onboardingPlaces = getParcelable<OnboardingPlaces?>(KEY_PLACES_STATE)
      useDefaultOnboardingPlaces = getBoolean(KEY_DEFAULT_STATE)
    }
    setupViews()
  }

  private fun setupViews() {
    getTitleBinding().run {
      title.setText(R.string.onboarding_frg_title_places)
      subTitle.setText(R.string.onboarding_frg_sub_title_places)
    }
    setupRecyclerView()
    // Runs after the list is set up, so loading may already be under way when location is
    // requested.
    requestPermissionsIfNeeded()
  }

  private fun setupRecyclerView() {
    getListBinding().onboardingContent.run {
      animation = null
      // The adapter must already exist here. It is created in createAdapter, not in this method.
      adapter = onboardingPlacesAdapter
      isNestedScrollingEnabled = false
      addItemDecoration(
        DividerItemDecoration(
          context, R.drawable.onboarding_rv_places_vertical_divider, false, false
        )
      )
      layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
      // Restored places are shown directly, otherwise they are loaded
      onboardingPlaces?.run {
        onboardingPlacesAdapter.viewState = LoadState.LOADED
        onboardingPlacesAdapter.setPlaces(this, useDefaultOnboardingPlaces)
      } ?: run {
        loadOnboardingPlaces()
      }
    }
  }

  private fun requestPermissionsIfNeeded() {
    // Only runs below Android 12 (API 31). On 31 and above no location request is made from this
    // screen.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      presenter.requestLocation(requireContext())
    }
  }

  /**
   * checkNotNull throws IllegalStateException if called before onCreateView or after
   * onDestroyView.
   */
  private fun getListBinding(): OnboardingPlacesBinding = checkNotNull(listBinding)
  private fun getTitleBinding(): TitleBinding = checkNotNull(titleBinding)

  companion object {
    private const val KEY_PLACES_STATE = "OnboardingPlacesFragment#onboardingPlaces"
    private const val KEY_DEFAULT_STATE = "OnboardingPlacesFragment#useDefaultOnboardingPlaces"
  }
}
