package ht.spotlig.rcheck.internal.di;

import ht.spotlig.rcheck.internal.api.callback.ApiCallbackRegistry;

/**
 * The API parts of the older screens' graph.
 */
public interface ApiComponent {
    ApiCallbackRegistry getCallbackRegistry();
}
