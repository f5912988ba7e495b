package app.onboarding;

import app.onboarding.pages.OnboardingFragment;
import dagger.android.AndroidInjector;

/**
 * Injects the onboarding pager page; OnboardingComponent registers its Factory under
 * OnboardingFragment.class.
 */
public interface OnboardingSubcomponent extends AndroidInjector<OnboardingFragment> {
    interface Factory extends AndroidInjector.Factory<OnboardingFragment> {}
}
