/*
 * A Dagger Factory that builds a new OnboardingPlacesRepository on each get() from the
 * ApiRepository and NetworkResponseReceiver its Providers supply. create wraps the providers, and
 * provide is the static construction step that get() delegates to.
 */
package api.repository;

import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;

import api.repository2.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingRepositoryProvider implements Factory<OnboardingPlacesRepository> {
  private final Provider<ApiRepository> apiProvider;

  private final Provider<NetworkResponseReceiver> receiverProvider;

  public OnboardingRepositoryProvider(Provider<ApiRepository> apiProvider,
      Provider<NetworkResponseReceiver> receiverProvider) {
    this.apiProvider = apiProvider;
    this.receiverProvider = receiverProvider;
  }

  public static OnboardingRepositoryProvider create(Provider<ApiRepository> apiProvider,
      Provider<NetworkResponseReceiver> receiverProvider) {
    return new OnboardingRepositoryProvider(apiProvider, receiverProvider);
  }

  public static OnboardingPlacesRepository provide(ApiRepository api,
      NetworkResponseReceiver receiver) {
    return new OnboardingPlacesRepository(api, receiver);
  }

  @Override
  public OnboardingPlacesRepository get() {
    // Both providers are resolved on every call, so each get() returns a separate repository.
    return provide(apiProvider.get(), receiverProvider.get());
  }
}
