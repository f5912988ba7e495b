package app.presenters

import app.injection.AppComponentResolver
import ivdn.IvdnTosActivity

interface PresenterLauncher {
    companion object {
        @JvmStatic
        fun launch(activity: IvdnTosActivity) {
            // A new injector is built per call and injects the screen at once; no reference is kept here.
            PresenterFactories.factory().create(AppComponentResolver.getAppComponent(activity), activity).let {
                it.inject(activity)
            }
        }
    }
}
