package app.onboarding

import android.content.Context
import app.injection.AppComponentResolver
import injection2.BackgroundLocationFragment

interface BackgroundLocationInjector {

    companion object {
        @JvmStatic
        fun inject(context: Context, fragment: BackgroundLocationFragment) {
            OnboardingActivityComponent.factory().create(AppComponentResolver.getAppComponent(context), fragment)
                .inject(fragment)
        }
    }
}
