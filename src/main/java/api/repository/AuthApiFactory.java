/*
 * Builds AuthApi through the static newInstance, which passes both dependencies straight to the
 * constructor; the factory holds no state.
 */
package api.repository;

import factory.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;

public final class AuthApiFactory implements Factory<AuthApi> {

    public static AuthApi newInstance(ApiRepository api, NetworkResponseReceiver receiver) {
        return new AuthApi(api, receiver);
    }
}
