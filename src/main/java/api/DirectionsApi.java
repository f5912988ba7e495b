/*
 * Declares two requests: directions between two LatLng points with a mode string, and a geocode of
 * an origin string with a key. Both return a long and answer through a ResultConsumer typed on the
 * response model.
 */
package api;

import com.google.android.gms.maps.model.LatLng;

import ht.spotlig.rcheck.location.gms.model.Directions;
import ht.spotlig.rcheck.location.gms.model.GeocoderResponse;

import api.result.ResultConsumer;

public interface DirectionsApi {

    long getDirections(LatLng origin,
                       LatLng destination,
                       String modeDriving,
                       ResultConsumer<Directions, Directions> callback);

    long geocode(String origin,
                 String key,
                 ResultConsumer<GeocoderResponse, GeocoderResponse> callback);
}
