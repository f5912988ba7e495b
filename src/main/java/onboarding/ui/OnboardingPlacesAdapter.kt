/*
 * RecyclerView adapter that shows one loading row until places are loaded, then one row per place.
 * The public viewState alone decides the count and every row's type, so all rows share one kind at
 * a time. setPlaces swaps the list and redraws everything.
 */
package onboarding.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ht.spotlig.rcheck.api.model.OnboardingPlace
import ht.spotlig.rcheck.api.model.OnboardingPlaces
import onboarding.places.LoadState

internal class OnboardingPlacesAdapter : RecyclerView.Adapter<OnboardingViewHolder>() {
    /**
     * Assigning this triggers no notification. Setting it to LOADED before setPlaces lets that
     * call's full refresh show the places.
     */
    var viewState: LoadState = LoadState.LOADING
    private val places: ArrayList<OnboardingPlace> = ArrayList()
    private var useDefaultPlaces: Boolean = false


    override fun getItemViewType(position: Int): Int = getViewType(viewState).ordinal

    override fun getItemCount(): Int = getCount(viewState)

    private fun getViewType(loadState: LoadState): OnboardingViewType = when (loadState) {
        LoadState.LOADING -> OnboardingViewType.LOADING
        LoadState.LOADED -> OnboardingViewType.LOADED
    }

    /**
     * A LOADED state with no places yields zero rows.
     */
    private fun getCount(loadState: LoadState): Int = when (loadState) {
        LoadState.LOADING -> 1
        LoadState.LOADED -> places.size
    }

    /**
     * Only the place holder has data to bind, taken from places at the same position.
     */
    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
        when (holder) {
            is OnboardingLoadingViewHolder -> Unit
            is OnboardingPlaceViewHolder -> holder.bind(places[position], useDefaultPlaces)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder =
            create(OnboardingViewType.values()[viewType], parent)


    fun setPlaces(onboardingPlaces: OnboardingPlaces, useDefaultOnboardingPlaces: Boolean) {
        places.clear()
        places.addAll(onboardingPlaces.places)
        useDefaultPlaces = useDefaultOnboardingPlaces
        notifyDataSetChanged()
    }
}
