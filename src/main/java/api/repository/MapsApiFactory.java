/*
 * Builds MapsApi from an ApiRepository through a static method.
 */
package api.repository;

import factory.Factory;
import api.repository2.ApiRepository;

public final class MapsApiFactory implements Factory<MapsApi> {

    public static MapsApi newInstance(ApiRepository api) {
        return new MapsApi(api);
    }
}
