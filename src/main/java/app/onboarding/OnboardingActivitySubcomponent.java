package app.onboarding;

import app.component.RakutenCheckComponent;
import injection2.BackgroundLocationFragment;

/**
 * Injects the background location page straight from the app component.
 */
public interface OnboardingActivitySubcomponent {
    void inject(BackgroundLocationFragment fragment);

    interface Factory {
        OnboardingActivitySubcomponent create(RakutenCheckComponent appComponent, BackgroundLocationFragment fragment);
    }
}
