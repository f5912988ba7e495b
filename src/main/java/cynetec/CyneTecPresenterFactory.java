package cynetec;

import dagger.internal.Factory;

import api.HistoryApi;
import javax.inject.Provider;

/**
 * Each get() asks the provider for a HistoryApi and builds a new presenter from it. Presenters are
 * never shared between callers.
 */
public final class CyneTecPresenterFactory implements e_2<CyneTecPresenterImpl> {
    private final a_2<HistoryApi> provider;

    public CyneTecPresenterFactory(a_2<HistoryApi> provider) {
        this.provider = provider;
    }

    public static CyneTecPresenterFactory create(a_2<HistoryApi> provider) {
        return new CyneTecPresenterFactory(provider);
    }

    @Override
    public CyneTecPresenterImpl get() {
        return newInstance(provider.get());
    }

    /**
     * Builds a presenter straight from an interactor the caller already holds, without going
     * through the provider.
     */
    public static CyneTecPresenterImpl newInstance(HistoryApi interactor) {
        return new CyneTecPresenterImpl(interactor);
    }
}
