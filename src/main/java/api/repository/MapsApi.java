/*
 * Sends geocoding and directions requests to the location source through requestPaired, reading
 * both the success body and the error body as the same model type. This class holds no
 * NetworkResponseReceiver, so every outcome goes only to the caller's ResultConsumer.
 */
package api.repository;

import com.google.android.gms.maps.model.LatLng;

import ht.spotlig.rcheck.location.gms.model.Directions;
import ht.spotlig.rcheck.location.gms.model.GeocoderResponse;
import api.repository2.ApiRepository;
import api.result.ResultConsumer;
import app.deeplink.DateLocationUtils;

public class MapsApi implements api.DirectionsApi {
    private final ApiRepository api;

    protected MapsApi(ApiRepository api) {
        this.api = api;
    }

    @Override
    public long geocode(String address, String region, ResultConsumer<GeocoderResponse, GeocoderResponse> callback) {
        return api.requestPaired(api.getLocationSource().geocode(address, region), GeocoderResponse.class,
                GeocoderResponse.class, callback);
    }

    @Override
    public long getDirections(LatLng from, LatLng to, String apiKey, ResultConsumer<Directions, Directions> callback) {
        // Default double formatting builds each point, so (52.5, 13.4) becomes "52.5,13.4".
        String origin = from.latitude + "," + from.longitude; // lat,lng
        String destination = to.latitude + "," + to.longitude; // lat,lng
        // The travel mode is chosen from the two points and sent as its toString value.
        DateLocationUtils.TravelMode travelMode = DateLocationUtils.pickTravelMode(from, to);
        return api.requestPaired(api.getLocationSource().getDirections(origin, destination, travelMode.toString(), apiKey),
                Directions.class, Directions.class, callback);
    }
}
