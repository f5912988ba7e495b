/*
 * Builds AccountPresenterImpl instances for Dagger through its Factory interface. get() takes a
 * MeApi, Tracker and IntentFactory from their providers to construct the presenter, then sets its
 * two coroutine dispatchers through AccountPresenterInjector. Every get() call asks each of the
 * five providers again, so whether instances are shared depends on the providers passed in.
 */
package account.inject;

import ht.spotlig.rcheck.feature.account.internal.impl.account.presenter.AccountPresenterImpl;

import api.MeApi;

import events.Tracker;

import dagger.internal.Factory;

import navigation.IntentFactory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings("all")
public final class AccountPresenterFactory implements Factory<AccountPresenterImpl> {
  /**
   * Providers are stored instead of values so dependencies are resolved at each get() call, not
   * when the factory is built.
   */
  private final Provider<MeApi> meApiProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<IntentFactory> intentFactoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Has the same type as dispatcherProvider and is told apart only by its position in the
   * constructor, so swapping those two arguments swaps the dispatchers with no error.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public AccountPresenterFactory(Provider<MeApi> meApiProvider,
                                 Provider<Tracker> trackerProvider,
                                 Provider<IntentFactory> intentFactoryProvider,
                                 Provider<CoroutineDispatcher> dispatcherProvider,
                                 Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.meApiProvider = meApiProvider;
    this.trackerProvider = trackerProvider;
    this.intentFactoryProvider = intentFactoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public static AccountPresenterFactory create(Provider<MeApi> meApiProvider,
                                               Provider<Tracker> trackerProvider,
                                               Provider<IntentFactory> intentFactoryProvider,
                                               Provider<CoroutineDispatcher> dispatcherProvider,
                                               Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AccountPresenterFactory(meApiProvider, trackerProvider, intentFactoryProvider, dispatcherProvider, ioDispatcherProvider);
  }

  /**
   * Passes only the constructor dependencies, so a presenter built here has neither dispatcher
   * field set until a caller injects them.
   */
  public static AccountPresenterImpl newInstance(MeApi meApi, Tracker tracker,
                                                 IntentFactory intentFactory) {
    return new AccountPresenterImpl(meApi, tracker, intentFactory);
  }

  @Override
  public AccountPresenterImpl get() {
    AccountPresenterImpl instance = newInstance(meApiProvider.get(), trackerProvider.get(), intentFactoryProvider.get());
    // Field injection runs after construction, so the dispatcher fields are still unset while the
    // AccountPresenterImpl constructor runs.
    AccountPresenterInjector.injectDispatcher(instance, dispatcherProvider.get());
    AccountPresenterInjector.injectIoDispatcher(instance, ioDispatcherProvider.get());
    return instance;
  }
}
