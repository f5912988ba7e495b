package messagedetails.di;

import injection.ComponentInjector;

import presenter.Presenter;

/**
 * Fixes the injector type to Presenter and adds no members of its own.
 */
public interface MessageDetailsPresenterProvider extends ComponentInjector<Presenter> {
    interface PresenterProviderBinding extends ComponentInjector.PresenterProviderListener<Presenter> {
    }
}
