package app.storedetail;

import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import api.MeApi;
import api.StoreDetailApi;

import app.deeplink.UrlRouter;

/**
 * Field setters for StoreDetailActivity's package-private dependencies. Each assigns one field
 * with no null check.
 */
public final class StoreDetailInjector {

  public static void injectActivityWatcher(StoreDetailActivity target, ActivityWatcher aw) {
    target.activityWatcher = aw;
  }

  public static void injectPresenter(StoreDetailActivity target, StoreDetailApi presenter) {
    target.presenter = presenter;
  }

  public static void injectRepository(StoreDetailActivity target, UrlRouter repo) {
    target.urlRouter = repo;
  }

  public static void injectStoreProvider(StoreDetailActivity target, javax.inject.Provider<MeApi> storeProvider) {
    target.storeProvider = storeProvider;
  }
}
