package account.inject;

import ht.spotlig.rcheck.feature.account.internal.impl.account.presenter.AccountPresenterImpl;

import api.MeApi;

import events.Tracker;

import dagger.internal.Factory;

import navigation.IntentFactory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Each get() builds a new presenter; nothing is cached.
 */
@SuppressWarnings("all")
public final class AccountPresenterFactory implements Factory<AccountPresenterImpl> {
  private final Provider<MeApi> accountProvider;

  private final Provider<Tracker> sessionProvider;

  private final Provider<IntentFactory> storeProvider;

  private final Provider<CoroutineDispatcher> schedulerProvider;

  private final Provider<CoroutineDispatcher> uiSchedulerProvider;

  /**
   * Providers are only stored here and are not resolved until get().
   */
  public AccountPresenterFactory(Provider<MeApi> accountProvider,
                                 Provider<Tracker> sessionProvider,
                                 Provider<IntentFactory> storeProvider,
                                 Provider<CoroutineDispatcher> schedulerProvider,
                                 Provider<CoroutineDispatcher> uiSchedulerProvider) {
    this.accountProvider = accountProvider;
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
    this.schedulerProvider = schedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  public static AccountPresenterFactory create(Provider<MeApi> accountProvider,
                                               Provider<Tracker> sessionProvider,
                                               Provider<IntentFactory> storeProvider,
                                               Provider<CoroutineDispatcher> schedulerProvider,
                                               Provider<CoroutineDispatcher> uiSchedulerProvider) {
    return new AccountPresenterFactory(accountProvider, sessionProvider, storeProvider, schedulerProvider, uiSchedulerProvider);
  }

  /**
   * newInstance leaves both schedulers unset, so callers must inject them.
   */
  public static AccountPresenterImpl newInstance(MeApi account, Tracker session,
                                                 IntentFactory store) {
    return new AccountPresenterImpl(account, session, store);
  }

  @Override
  public AccountPresenterImpl get() {
    // Constructor dependencies are resolved first, then the scheduler fields are filled in. The
    // presenter is only complete after both injections.
    AccountPresenterImpl instance = newInstance(accountProvider.get(), sessionProvider.get(), storeProvider.get());
    // schedulerProvider feeds the observe scheduler (dispatcher) and uiSchedulerProvider feeds the
    // subscribe scheduler (ioDispatcher).
    AccountPresenterInjector.injectObserveScheduler(instance, schedulerProvider.get());
    AccountPresenterInjector.injectSubscribeScheduler(instance, uiSchedulerProvider.get());
    return instance;
  }
}
