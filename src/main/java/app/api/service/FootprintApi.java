/*
 * Declares Retrofit calls for verification data by time, updating the messaging token, posting
 * footprints and sending a referrer code.
 */
package app.api.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import ht.spotlig.rcheck.api.model.Footprints;
import ht.spotlig.rcheck.api.model.Footprints__1;
import ht.spotlig.rcheck.api.model.SendReferrer;
import ht.spotlig.rcheck.api.model.Verification;

public interface FootprintApi {
  @GET("verification")
  Call<Verification> fetchVerification(@Query("time") String time);

  /**
   * os=android is fixed in the path string, and token is added as a further query parameter; the
   * body object is converted by the configured converter.
   */
  @PUT("my/messaging?os=android")
  Call<Object> updateMessagingToken(@Query("token") String token, @Body Object body);

  @POST("my/footprints")
  Call<Footprints__1> postFootprints(@Body Footprints footprints);

  @FormUrlEncoded
  @POST("referrer")
  Call<SendReferrer> sendReferrer(@Field("rcic") String rcic);
}
