/*
 * Assigns the two coroutine dispatcher fields of an existing AccountPresenterImpl directly.
 * AccountPresenterFactory calls both setters on every presenter, right after construction.
 */
package account.inject;

import ht.spotlig.rcheck.feature.account.internal.impl.account.presenter.AccountPresenterImpl;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings("all")
public final class AccountPresenterInjector {
  public static void injectDispatcher(AccountPresenterImpl instance,
                                      CoroutineDispatcher dispatcher) {
    instance.dispatcher = dispatcher;
  }

  public static void injectIoDispatcher(AccountPresenterImpl instance,
                                        CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
