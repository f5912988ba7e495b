package app.onboarding.factory;

import dagger.internal.Factory;
import ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.presenter.OnboardingTopPresenterImpl;
import javax.inject.Provider;
import navigation.FragmentFactory;
import navigation.IntentFactory;

/**
 * Builds the top page's presenter. The presenter reads only the location state, so the
 * navigation factories it is given are not handed on.
 */
public final class TopOnboardingPresenterFactory implements Factory<OnboardingTopPresenterImpl> {
    private final Provider<IntentFactory> intentFactoryProvider;
    private final Provider<FragmentFactory> fragmentFactoryProvider;

    public TopOnboardingPresenterFactory(Provider<IntentFactory> intentFactoryProvider,
            Provider<FragmentFactory> fragmentFactoryProvider) {
        this.intentFactoryProvider = intentFactoryProvider;
        this.fragmentFactoryProvider = fragmentFactoryProvider;
    }

    @Override
    public OnboardingTopPresenterImpl get() {
        return new OnboardingTopPresenterImpl();
    }

    public static TopOnboardingPresenterFactory create(Provider<IntentFactory> intentFactoryProvider,
            Provider<FragmentFactory> fragmentFactoryProvider) {
        return new TopOnboardingPresenterFactory(intentFactoryProvider, fragmentFactoryProvider);
    }
}
