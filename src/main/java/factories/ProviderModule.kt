/*
 * Supplies app-wide defaults: a main-process check, IO and Main coroutine dispatchers, and null
 * index mappers for fragment and intent routing.
 */
package factories

import ht.spotlig.rcheck.app.app.RakutenCheckBaseApplication
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import navigation.FragmentFactory
import navigation.IntentFactory
import kotlin.jvm.JvmStatic

object ProviderModule {

    @JvmStatic
    fun isAppReady(application: RakutenCheckBaseApplication) = application.isMainProcess

    fun primaryScheduler(): CoroutineDispatcher = Dispatchers.IO

    fun secondaryScheduler(): CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun emptyRouter(): FragmentFactory.IndexMapper? = null

    @JvmStatic
    fun emptyNavigator(): IntentFactory.IndexMapper? = null
}
