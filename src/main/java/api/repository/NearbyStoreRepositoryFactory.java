/*
 * Static factory that builds a NearbyStoreRepository from an ApiRepository and a
 * NetworkResponseReceiver; it reaches the protected constructor through package access.
 */
package api.repository;

import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;

import api.repository2.ApiRepository;

import factory.Factory;

public final class NearbyStoreRepositoryFactory implements Factory<NearbyStoreRepository> {
  public static NearbyStoreRepository create(ApiRepository api, NetworkResponseReceiver receiver) {
    return new NearbyStoreRepository(api, receiver);
  }
}
