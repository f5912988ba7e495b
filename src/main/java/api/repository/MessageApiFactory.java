/*
 * Builds MessageApi through the static newInstance, which calls the package-private constructor;
 * the factory keeps no state.
 */
package api.repository;

import factory.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;

public final class MessageApiFactory implements Factory<MessageApi> {

    public static MessageApi newInstance(ApiRepository api, NetworkResponseReceiver receiver) {
        return new MessageApi(api, receiver);
    }
}
