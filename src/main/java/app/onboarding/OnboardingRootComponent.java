package app.onboarding;

import app.component.RakutenCheckComponent;
import injection2.OnboardingActivity;

/**
 * Injects the onboarding activity. OnboardingComponent implements it and registers the child
 * factories of the onboarding pages.
 */
public interface OnboardingRootComponent {
    void inject(OnboardingActivity activity);

    interface Factory {
        OnboardingRootComponent create(RakutenCheckComponent appComponent, OnboardingActivity activity);
    }
}
