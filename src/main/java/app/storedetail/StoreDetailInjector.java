/*
 * Assigns the activity's package-private service fields, one static setter per field, from
 * instances supplied by the caller; these have to be set before the activity loads its detail or
 * builds its lists.
 */
package app.storedetail;

import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import api.MeApi;
import api.StoreDetailApi;

import app.deeplink.UrlRouter;

public final class StoreDetailInjector {

  public static void injectActivityWatcher(StoreDetailActivity target, ActivityWatcher activityWatcher) {
    target.activityWatcher = activityWatcher;
  }

  public static void injectStoreDetailApi(StoreDetailActivity target, StoreDetailApi storeDetailApi) {
    target.storeDetailApi = storeDetailApi;
  }

  public static void injectUrlRouter(StoreDetailActivity target, UrlRouter urlRouter) {
    target.urlRouter = urlRouter;
  }

  public static void injectMeApiProvider(StoreDetailActivity target, javax.inject.Provider<MeApi> meApiProvider) {
    target.meApiProvider = meApiProvider;
  }
}
