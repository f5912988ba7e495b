package app.onboarding;

import app.onboarding.pages.OnboardingFourthFragment;
import dagger.android.AndroidInjector;

/**
 * Injects the suggested places page; registered under OnboardingFourthFragment.class by the pager
 * page's subcomponent.
 */
public interface OnboardingPlacesSubcomponent extends AndroidInjector<OnboardingFourthFragment> {
    interface Factory extends AndroidInjector.Factory<OnboardingFourthFragment> {}
}
