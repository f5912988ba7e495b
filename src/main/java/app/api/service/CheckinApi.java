/*
 * Declares Retrofit calls for check-ins, nearby GPS beacon lookup, diagnostics upload, vehicle
 * heartbeat and checkout. checkinById takes its channel as a PositionSource query value. The other
 * three check-in calls fix the channel in the path string and send only form fields.
 */
package app.api.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.DiagSuccess;
import ht.spotlig.rcheck.api.model.NearbyGpsBeacon;
import ht.spotlig.rcheck.api.model.PositionSource;
import ht.spotlig.rcheck.api.model.VehicleHeartbeat;

import java.util.Map;

import okhttp3.RequestBody;

public interface CheckinApi {
    /**
     * Retrofit fills {id} from promotionId and turns channel into a query string through its
     * string conversion. Each FieldMap entry becomes a form field, and a null map, key or value
     * makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST("checkin/{id}")
    Call<CheckinSuccess> checkinById(
            @Path("id") final long promotionId,
            @Query("channel") final PositionSource channel,
            @FieldMap final Map<String, String> params);

    @FormUrlEncoded
    @POST("checkin?channel=ibeacon")
    Call<CheckinSuccess> checkinIbeacon(
            @FieldMap final Map<String, String> params);

    @FormUrlEncoded
    @POST("checkin?channel=ultrasonic")
    Call<CheckinSuccess> checkinUltrasonic(
            @FieldMap final Map<String, String> params);

    @FormUrlEncoded
    @POST("checkin?channel=fake")
    Call<CheckinSuccess> checkinWithFakeChannel(
            @FieldMap final Map<String, String> params);

    @GET("nearbyGpsBeacon")
    Call<NearbyGpsBeacon> fetchNearbyGpsBeacon(@Query("lat") final double latitude,
                                               @Query("lon") final double longitude, @Query("status") final String status);

    /**
     * Not form-encoded: the RequestBody goes out unchanged, carrying its own content type.
     */
    @POST("diag")
    Call<DiagSuccess> sendDiagnostics(@Body final RequestBody diagnosticsBody);

    @FormUrlEncoded
    @POST("vehicle/heartbeat")
    Call<VehicleHeartbeat> sendVehicleHeartbeat(
            @FieldMap Map<String, String> params);

    @DELETE("vehicle/checkout")
    Call<Void> checkout();
}
