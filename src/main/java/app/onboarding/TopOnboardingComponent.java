package app.onboarding;

import dagger.android.AndroidInjector;
import app.onboarding.pages.OnboardingTopFragment;

/**
 * OnboardingComponent registers Builder as the factory under OnboardingTopFragment.class.
 */
public interface TopOnboardingComponent extends AndroidInjector<OnboardingTopFragment> {
    interface Builder extends AndroidInjector.Factory<OnboardingTopFragment> {}
}
