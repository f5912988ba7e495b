package app.onboarding;

import app.component.AppComponent;
import injection2.OnboardingActivity;

/**
 * Injects the onboarding activity. OnboardingComponent implements it and registers the child
 * factories of the onboarding pages.
 */
public interface OnboardingRootComponent {
    void inject(OnboardingActivity activity);

    interface Factory {
        OnboardingRootComponent create(AppComponent appComponent, OnboardingActivity activity);
    }
}
