/*
 * Dagger factory that builds a CheckinDetector from a check-in API, a callback and a view factory.
 * get() pulls one value from each provider on every call, so each call yields a new detector.
 * create wraps the providers, while newInstance builds a detector directly from ready values.
 */
package checkin;

import api.CheckinApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NearbyPresenterFactory implements Factory<CheckinDetector> {

    private final Provider<? extends CheckinApi> checkinApiProvider;
    private final Provider<CheckinCallback> callbackProvider;
    private final Provider<CheckinViewFactory> viewFactoryProvider;

    public NearbyPresenterFactory(Provider<? extends CheckinApi> checkinApiProvider, Provider<CheckinCallback> callbackProvider, Provider<CheckinViewFactory> viewFactoryProvider) {
        this.checkinApiProvider = checkinApiProvider;
        this.callbackProvider = callbackProvider;
        this.viewFactoryProvider = viewFactoryProvider;
    }

    @Override
    public CheckinDetector get() {
        // Providers are read in constructor order: API, then callback, then view factory.
        return newInstance(checkinApiProvider.get(), callbackProvider.get(), viewFactoryProvider.get());
    }

    public static NearbyPresenterFactory create(Provider<? extends CheckinApi> checkinApiProvider, Provider<CheckinCallback> callbackProvider, Provider<CheckinViewFactory> viewFactoryProvider) {
        return new NearbyPresenterFactory(checkinApiProvider, callbackProvider, viewFactoryProvider);
    }

    public static CheckinDetector newInstance(CheckinApi checkinApi, CheckinCallback callback, CheckinViewFactory viewFactory) {
        return new CheckinDetector(checkinApi, callback, viewFactory);
    }
}
