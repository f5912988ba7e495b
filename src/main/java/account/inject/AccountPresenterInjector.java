package account.inject;

import ht.spotlig.rcheck.feature.account.internal.impl.account.presenter.AccountPresenterImpl;

import lj.b0_2;

@SuppressWarnings("all")
public final class AccountPresenterInjector {
  /**
   * These write the fields directly after construction; newInstance alone leaves them unset.
   */
  public static void injectObserveScheduler(AccountPresenterImpl instance,
                                            b0_2 observeScheduler) {
    instance.dispatcher = observeScheduler;
  }

  public static void injectSubscribeScheduler(AccountPresenterImpl instance,
                                              b0_2 subscribeScheduler) {
    instance.ioDispatcher = subscribeScheduler;
  }
}
