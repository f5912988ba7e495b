/*
 * Builds HistoryApi through the static newInstance, handing both dependencies to the protected
 * constructor; the factory keeps no state.
 */
package api.repository;

import factory.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;

public final class HistoryApiFactory implements Factory<HistoryApi> {

    public static HistoryApi newInstance(ApiRepository api, NetworkResponseReceiver receiver) {
        return new HistoryApi(api, receiver);
    }
}
