package factories

import ht.spotlig.rcheck.app.app.RakutenCheckBaseApplication
import lj.b0_2
import lj.s0_2
import navigation.FragmentFactory
import navigation.IntentFactory
import kotlin.jvm.JvmStatic

object ProviderModule {

    /**
     * True only when the app runs in its main process.
     */
    @JvmStatic
    fun isAppReady(application: RakutenCheckBaseApplication) = application.isMainProcess

    fun primaryScheduler(): b0_2 = s0_2.b()

    fun secondaryScheduler(): b0_2 = s0_2.c()

    /**
     * Null means no router is supplied to whoever injects it.
     */
    @JvmStatic
    fun emptyRouter(): FragmentFactory.Router? = null

    @JvmStatic
    fun emptyNavigator(): IntentFactory.Navigator? = null
}
