package app.di

import app.injection.AppComponentResolver
import targets.ActivityTarget

interface ActivityInjection {

    companion object {
        @JvmStatic
        fun inject(activity: ActivityTarget) {
            // Every call builds a new component from the activity's app component and then injects
            // the activity.
            AppComponent
                .builder()
                .initialize(AppComponentResolver.getAppComponent(activity), activity)
                .inject(activity)
        }
    }
}
