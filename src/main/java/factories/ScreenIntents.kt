/*
 * Builds activity Intents for each screen from its presenter's Parameters and exposes each builder
 * to navigation as an IntentFactory.Creator through a static getter. Most builders pass the target
 * activity class and the parameters to AppUtils.createIntent. The login and main screens instead
 * use createIntentWithFlags to control how the activity stack is rearranged. missingIntent has an
 * Intent return type but always throws RuntimeException.
 */
package factories

import android.content.Context
import android.content.Intent
import app.deeplink.AppUtils
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter
import ht.spotlig.rcheck.app.main.MainScreenAct
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaAct
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter
import ht.spotlig.rcheck.feature.history.history.HistoryAct
import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter
import ht.spotlig.rcheck.feature.ivdn.internal.ivdn.presenter.IvdnTosPresenter
import ht.spotlig.rcheck.feature.ivdn.ivdn.IvdnTosAct
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter
import ht.spotlig.rcheck.feature.login.login.LoginAct
import ht.spotlig.rcheck.feature.map.internal.map.presenter.MapPresenter
import ht.spotlig.rcheck.feature.map.map.MapAct
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter
import ht.spotlig.rcheck.feature.messagedetails.messagedetails.MessageDetailsAct
import navigation.IntentFactory
import kotlin.jvm.JvmStatic

object ScreenIntents {

    @JvmStatic
    fun missingIntent(): Intent {
        // Never returns normally, and the Intent return type only lets it be used wherever an
        // Intent is expected.
        throw RuntimeException("Intent not found")
    }

    private fun evnoRaIntent(
        context: Context,
        params: EvnoRaPresenter.Parameters,
    ): Intent {
        return AppUtils.createIntent(
            context,
            EvnoRaAct::class.java,
            params
        )
    }

    private fun cyneTecIntent(
        context: Context,
        params: CyneTecPresenter.Parameters,
    ): Intent {
        // Parameters typed for CyneTecPresenter open HistoryAct, so the getter name follows the
        // presenter rather than the activity.
        return AppUtils.createIntent(
            context,
            HistoryAct::class.java,
            params
        )
    }

    private fun ivdnTosIntent(
        context: Context,
        params: IvdnTosPresenter.Parameters,
    ): Intent {
        return AppUtils.createIntent(
            context,
            IvdnTosAct::class.java,
            params
        )
    }

    private fun loginIntent(
        context: Context,
        params: LoginPresenter.Parameters,
    ): Intent {
        // NEW_TASK lets this start from a non-activity Context. With CLEAR_TOP plus SINGLE_TOP, an
        // existing LoginAct in the task has the activities above it finished and receives the
        // intent in onNewIntent instead of being recreated.
        return AppUtils.createIntentWithFlags(
            context,
            LoginAct::class.java,
            params,
            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
    }

    private fun mapIntent(
        context: Context,
        params: MapPresenter.Parameters,
    ): Intent {
        return AppUtils.createIntent(
            context,
            MapAct::class.java,
            params
        )
    }

    private fun messageDetailsIntent(
        context: Context,
        params: MessageDetailsPresenter.Parameters,
    ): Intent {
        return AppUtils.createIntent(
            context,
            MessageDetailsAct::class.java,
            params
        )
    }

    private fun mainScreenIntent(
        context: Context,
        params: MainScreenPresenter.Parameters,
    ): Intent {
        // Uses the same stack clearing as login but without NEW_TASK, so an existing MainScreenAct
        // is reused and the activities above it are finished.
        return AppUtils.createIntentWithFlags(
            context,
            MainScreenAct::class.java,
            params,
            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
    }

    @JvmStatic
    fun evnoRaFactory(): IntentFactory.Factory<Any> = IntentFactory.Creator(::evnoRaIntent)

    @JvmStatic
    fun cyneTecFactory(): IntentFactory.Factory<Any> = IntentFactory.Creator(::cyneTecIntent)

    @JvmStatic
    fun ivdnTosFactory(): IntentFactory.Factory<Any> = IntentFactory.Creator(::ivdnTosIntent)

    @JvmStatic
    fun loginFactory(): IntentFactory.Factory<Any> = IntentFactory.Creator(::loginIntent)

    @JvmStatic
    fun mapFactory(): IntentFactory.Factory<Any> = IntentFactory.Creator(::mapIntent)

    @JvmStatic
    fun messageDetailsFactory(): IntentFactory.Factory<Any> = IntentFactory.Creator(::messageDetailsIntent)

    @JvmStatic
    fun mainScreenFactory(): IntentFactory.Factory<Any> = IntentFactory.Creator(::mainScreenIntent)
}
