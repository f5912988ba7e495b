package app.onboarding

import app.injection.AppComponentResolver
import injection2.OnboardingActivity

interface OnboardingActivityInjector {

    companion object {
        @JvmStatic
        fun inject(activity: OnboardingActivity) {
            // A new component is created on every call, bound to this activity.
            OnboardingComponent.factory().create(AppComponentResolver.getAppComponent(activity), activity)
                .inject(activity)
        }
    }
}
