package account.inject;

import ht.spotlig.rcheck.feature.account.internal.impl.account.presenter.AccountPresenterImpl;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings("all")
public final class AccountPresenterInjector {
  /**
   * These write the fields directly after construction; newInstance alone leaves them unset.
   */
  public static void injectObserveScheduler(AccountPresenterImpl instance,
                                            CoroutineDispatcher observeScheduler) {
    instance.dispatcher = observeScheduler;
  }

  public static void injectSubscribeScheduler(AccountPresenterImpl instance,
                                              CoroutineDispatcher subscribeScheduler) {
    instance.ioDispatcher = subscribeScheduler;
  }
}
