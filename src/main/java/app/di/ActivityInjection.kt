/*
 * Injects a StoreDetailActivity by building a new AppComponent from the application's component
 * and the activity on every call.
 */
package app.di

import app.injection.AppComponentResolver
import app.storedetail.StoreDetailActivity

interface ActivityInjection {

    companion object {
        @JvmStatic
        fun inject(activity: StoreDetailActivity) {
            AppComponent
                .builder()
                .create(AppComponentResolver.getAppComponent(activity), activity)
                .inject(activity)
        }
    }
}
