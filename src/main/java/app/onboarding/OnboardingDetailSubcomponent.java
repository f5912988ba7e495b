package app.onboarding;

import app.onboarding.pages.OnboardingDetailFragment;
import dagger.android.AndroidInjector;

/**
 * Injects an explanation page of the pager; registered under OnboardingDetailFragment.class by
 * the pager page's subcomponent.
 */
public interface OnboardingDetailSubcomponent extends AndroidInjector<OnboardingDetailFragment> {
    interface Factory extends AndroidInjector.Factory<OnboardingDetailFragment> {}
}
