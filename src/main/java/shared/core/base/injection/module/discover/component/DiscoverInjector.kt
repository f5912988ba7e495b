package shared.core.base.injection.module.discover.component

import android.webkit.WebSettings
import discover.DiscoverManager
import ht.spotlig.rcheck.feature.rakuten.rakuten.RDiscoverAct
import java.util.Locale

/**
 * Readies the app catalogue for its screen: the catalogue client is made once for the
 * application, in the device's language, and sends the app's package as its key.
 */
object DiscoverInjector {

    fun inject(activity: RDiscoverAct) {
        val context = activity.applicationContext
        DiscoverManager.initialize(context, context.packageName, null, WebSettings.getDefaultUserAgent(context))
            .setLanguage(Locale.getDefault().language)
    }
}
