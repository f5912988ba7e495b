/*
 * A Dagger Factory whose get() builds a new NoticeRepositoryImpl, not a NearbyStoreRepository,
 * from the ApiRepository and NetworkResponseReceiver its two Providers supply at that moment.
 * create wraps the providers, and provide is the static construction step that get() uses.
 */
package api.repository;

import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;

import api.repository2.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provides NoticeRepositoryImpl.
 */
public final class NearbyStoreRepositoryProvider implements Factory<NoticeRepositoryImpl> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<NetworkResponseReceiver> receiverProvider;

  public NearbyStoreRepositoryProvider(Provider<ApiRepository> apiProvider,
      Provider<NetworkResponseReceiver> receiverProvider) {
    this.apiProvider = apiProvider;
    this.receiverProvider = receiverProvider;
  }

  public static NearbyStoreRepositoryProvider create(Provider<ApiRepository> apiProvider,
      Provider<NetworkResponseReceiver> receiverProvider) {
    return new NearbyStoreRepositoryProvider(apiProvider, receiverProvider);
  }

  public static NoticeRepositoryImpl provide(ApiRepository api, NetworkResponseReceiver receiver) {
    return new NoticeRepositoryImpl(api, receiver);
  }

  @Override
  public NoticeRepositoryImpl get() {
    // Each call resolves both providers again and builds a fresh instance; this class caches
    // nothing.
    return provide(apiProvider.get(), receiverProvider.get());
  }
}
