/*
 * Static factory that builds a StoreDetailRepository from an ApiRepository and a
 * NetworkResponseReceiver through the package-visible protected constructor.
 */
package api.repository;

import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;

import api.repository2.ApiRepository;

import factory.Factory;

public final class StoreDetailRepositoryFactory implements Factory<StoreDetailRepository> {
  public static StoreDetailRepository create(ApiRepository api, NetworkResponseReceiver receiver) {
    return new StoreDetailRepository(api, receiver);
  }
}
