/*
 * A Dagger Factory that builds a new StoreVisitRepository on every get() from the ApiRepository
 * its single Provider supplies. create wraps that provider, and provide is the static construction
 * step.
 */
package api.repository;

import api.repository2.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreVisitRepositoryProvider implements Factory<StoreVisitRepository> {
  private final Provider<ApiRepository> apiProvider;

  public StoreVisitRepositoryProvider(Provider<ApiRepository> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static StoreVisitRepositoryProvider create(Provider<ApiRepository> apiProvider) {
    return new StoreVisitRepositoryProvider(apiProvider);
  }

  public static StoreVisitRepository provide(ApiRepository api) {
    return new StoreVisitRepository(api);
  }

  @Override
  public StoreVisitRepository get() {
    return provide(apiProvider.get());
  }
}
