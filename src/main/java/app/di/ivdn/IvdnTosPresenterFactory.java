/*
 * Supplies IvdnTosPresenterImpl instances from a provider of IntentFactory. The presenter's
 * constructor is protected, so instances come from here. Get reads the provider on each call and
 * builds a new presenter through the static newInstance.
 */
package app.di.ivdn;

import factory.Factory;

import navigation.IntentFactory;

import javax.inject.Provider;

public final class IvdnTosPresenterFactory implements Factory<IvdnTosPresenterImpl> {
    private final Provider<IntentFactory> navigatorProvider;

    public IvdnTosPresenterFactory(Provider<IntentFactory> navigatorProvider) {
        this.navigatorProvider = navigatorProvider;
    }

    @Override public IvdnTosPresenterImpl get() {
        return newInstance(navigatorProvider.get());
    }

    public static IvdnTosPresenterFactory create(Provider<IntentFactory> navigatorProvider) {
        return new IvdnTosPresenterFactory(navigatorProvider);
    }

    public static IvdnTosPresenterImpl newInstance(IntentFactory navigator) {
        return new IvdnTosPresenterImpl(navigator);
    }
}
