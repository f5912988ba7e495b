package checkin;

import api.CheckinApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new CheckinDetector on each get(). Each of the three providers is asked once per call.
 */
public final class NearbyPresenterFactory implements Factory<CheckinDetector> {

    private final Provider<? extends CheckinApi> presenterProvider;
    private final Provider<CheckinCallback> listProvider;
    private final Provider<CheckinViewFactory> optionsProvider;

    public NearbyPresenterFactory(Provider<? extends CheckinApi> presenterProvider, Provider<CheckinCallback> listProvider, Provider<CheckinViewFactory> optionsProvider) {
        this.presenterProvider = presenterProvider;
        this.listProvider = listProvider;
        this.optionsProvider = optionsProvider;
    }

    @Override
    public CheckinDetector get() {
        return newInstance(presenterProvider.get(), listProvider.get(), optionsProvider.get());
    }

    public static NearbyPresenterFactory create(Provider<? extends CheckinApi> facadeProvider, Provider<CheckinCallback> listProvider, Provider<CheckinViewFactory> optionsProvider) {
        return new NearbyPresenterFactory(facadeProvider, listProvider, optionsProvider);
    }

    /**
     * Builds the detector directly from ready instances, bypassing the providers.
     */
    public static CheckinDetector newInstance(CheckinApi presenter, CheckinCallback callback, CheckinViewFactory options) {
        return new CheckinDetector(presenter, callback, options);
    }
}
