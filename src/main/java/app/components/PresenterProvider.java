/*
 * Exposes PresenterModule.createPresenter as a Dagger Factory. One shared instance is created
 * lazily when the holder class is first used, and every get delegates to providePresenter, which
 * throws if the module returns null. Each call therefore yields a new presenter unless a caller
 * such as DoubleCheck memoizes it.
 */
package app.components;

import evnora.ResultView;

import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterProvider implements Factory<EvnoRaPresenter<ResultView, EvnoRaPresenter.Parameters>> {

    public static PresenterProvider getInstance() {
        return PresenterProvider.InstanceHolder.getInstance();
    }

    public static EvnoRaPresenter<ResultView, EvnoRaPresenter.Parameters> providePresenter() {
        return Preconditions.checkNotNullFromProvides(PresenterModule.createPresenter());
    }

    @Override
    public EvnoRaPresenter<ResultView, EvnoRaPresenter.Parameters> get() {
        return providePresenter();
    }

    private static final class InstanceHolder {
        private static final PresenterProvider INSTANCE = new PresenterProvider();

        static PresenterProvider getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
