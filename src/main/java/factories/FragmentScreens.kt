/*
 * Exposes one FragmentFactory entry per screen fragment, each through a static getter that Java
 * can call. Each private builder takes a Context and one presenter's Parameters type, and hands
 * the parameters to that fragment's own static constructor. The public getter wraps a reference to
 * that builder in FragmentFactory.Creator. Its declared type, Factory<Any, out Fragment>, hides
 * the concrete parameter and fragment types from callers. The one builder that takes only a
 * Context goes through ContextCreator instead.
 */
package factories

import android.content.Context
import androidx.fragment.app.Fragment
import app.injection2.SettingsRootFragment
import app.messages2.MessageItemFragment
import app.messages2.MessagesFragment
import account.ui.AccountFragment
import checkin.dual.EvnoRaDialog
import checkin.dual.EvnoRaScreen
import mapscreen.MapFragment
import messagedetails.MessageDetailsFragment
import nearby.ui.NearbyPlacesFragment
import campaigns.CampaignsFragment
import nearby.places.ui.NearbyPlacesListFragment
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter
import ht.spotlig.rcheck.feature.map.internal.map.presenter.MapPresenter
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessagesPresenter
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter
import navigation.FragmentFactory
import kotlin.jvm.JvmStatic

object FragmentScreens {

    private fun messagesFragmentParams(
        context: Context,
        params: MessagesPresenter.Parameters,
    ): MessagesFragment {
        // MessagesFragment is built with newInstance while the nearby builders use create, so each
        // builder follows its own fragment's factory method name.
        return MessagesFragment.newInstance(params)
    }

    private fun nearbyPlacesParams(
        context: Context,
        params: NearbyPlacesPresenter.Parameters,
    ): NearbyPlacesFragment {
        return NearbyPlacesFragment.create(params)
    }

    private fun nearbyPlacesListParams(
        context: Context,
        params: NearbyPlacesListPresenter.Parameters,
    ): NearbyPlacesListFragment {
        return NearbyPlacesListFragment.create(params)
    }

    @JvmStatic
    fun nearbyPlacesFactory(): FragmentFactory.Factory<Any, out Fragment> {
        // Nothing is cached here, so each call evaluates FragmentFactory.Creator again around the
        // function reference.
        return FragmentFactory.Creator(::nearbyPlacesParams)
    }

    @JvmStatic
    fun nearbyPlacesListFactory(): FragmentFactory.Factory<Any, out Fragment> {
        return FragmentFactory.Creator(::nearbyPlacesListParams)
    }

    /**
     * Takes only a Context and returns a fresh SettingsRootFragment on every call, so this builder
     * fits ContextCreator rather than Creator.
     */
    private fun newPlacesFragment(it: Context) = SettingsRootFragment()

    @JvmStatic
    fun placesFragmentFactory(): FragmentFactory.Factory<Any, out Fragment> {
        return FragmentFactory.ContextCreator(::newPlacesFragment)
    }

    private fun accountParams(
        context: Context,
        params: AccountPresenter.Parameters,
    ): AccountFragment = AccountFragment.newInstance(params)

    @JvmStatic
    fun accountFactory(): FragmentFactory.Factory<Any, out Fragment> {
        return FragmentFactory.Creator(::accountParams)
    }

    /**
     * The same EvnoRaPresenter.Parameters feed two builders: this one yields a
     * EvnoRaScreen.
     */
    private fun evnoRaFragmentParams(
        context: Context,
        params: EvnoRaPresenter.Parameters,
    ): EvnoRaScreen {
        return EvnoRaScreen.create(params)
    }

    @JvmStatic
    fun evnoRaFragmentFactory(): FragmentFactory.Factory<Any, out Fragment> {
        // Pair this with evnoRaWidgetFactory when a caller holding EvnoRaPresenter.Parameters
        // needs EvnoRaDialog instead of EvnoRaScreen.
        return FragmentFactory.Creator(::evnoRaFragmentParams)
    }

    /**
     * This one yields a EvnoRaDialog from the same parameters; callers choose by picking the
     * factory.
     */
    private fun evnoRaWidgetParams(
        context: Context,
        params: EvnoRaPresenter.Parameters,
    ): EvnoRaDialog {
        return EvnoRaDialog.create(params)
    }

    @JvmStatic
    fun evnoRaWidgetFactory(): FragmentFactory.Factory<Any, out Fragment> {
        return FragmentFactory.Creator(::evnoRaWidgetParams)
    }

    private fun campaignsParams(
        context: Context,
        params: CampaignsPresenter.Parameters,
    ): CampaignsFragment {
        return CampaignsFragment.newInstance(params)
    }

    @JvmStatic
    fun campaignsFactory(): FragmentFactory.Factory<Any, out Fragment> {
        return FragmentFactory.Creator(::campaignsParams)
    }

    private fun mapFragmentParams(
        context: Context,
        params: MapPresenter.Parameters,
    ): MapFragment {
        return MapFragment.newInstance(params)
    }

    @JvmStatic
    fun mapFragmentFactory(): FragmentFactory.Factory<Any, out Fragment> {
        // The map screen is reachable both as this fragment and, through ScreenIntents.mapFactory,
        // as MapAct, and both take MapPresenter.Parameters.
        return FragmentFactory.Creator(::mapFragmentParams)
    }

    private fun messageDetailsFragmentParams(
        context: Context,
        params: MessageDetailsPresenter.Parameters,
    ): MessageDetailsFragment {
        return MessageDetailsFragment.newInstance(params)
    }

    @JvmStatic
    fun messageDetailsFragmentFactory(): FragmentFactory.Factory<Any, out Fragment> {
        // Message details likewise has an activity route in ScreenIntents.messageDetailsFactory,
        // while this getter yields the fragment form.
        return FragmentFactory.Creator(::messageDetailsFragmentParams)
    }

    private fun messageItemParams(
        context: Context,
        params: MessageItemPresenter.Parameters,
    ): MessageItemFragment {
        return MessageItemFragment.newInstance(params)
    }

    @JvmStatic
    fun messageItemFactory(): FragmentFactory.Factory<Any, out Fragment> {
        return FragmentFactory.Creator(::messageItemParams)
    }

    /**
     * This getter sits after messageItemFactory but wraps messagesFragmentParams, the first
     * builder defined in this object.
     */
    @JvmStatic
    fun messagesFragmentFactory(): FragmentFactory.Factory<Any, out Fragment> {
        return FragmentFactory.Creator(::messagesFragmentParams)
    }
}
