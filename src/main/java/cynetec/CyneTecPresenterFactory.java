/*
 * Creates CyneTecPresenterImpl instances for Dagger, asking the supplied provider for the
 * HistoryApi when get() runs rather than when the factory is built.
 */
package cynetec;

import dagger.internal.Factory;

import api.HistoryApi;
import javax.inject.Provider;

public final class CyneTecPresenterFactory implements Factory<CyneTecPresenterImpl> {
    private final Provider<HistoryApi> provider;

    public CyneTecPresenterFactory(Provider<HistoryApi> provider) {
        this.provider = provider;
    }

    public static CyneTecPresenterFactory create(Provider<HistoryApi> provider) {
        return new CyneTecPresenterFactory(provider);
    }

    @Override
    public CyneTecPresenterImpl get() {
        // Each call builds a new presenter and asks the provider again; this factory caches
        // nothing.
        return newInstance(provider.get());
    }

    public static CyneTecPresenterImpl newInstance(HistoryApi interactor) {
        return new CyneTecPresenterImpl(interactor);
    }
}
