/*
 * Declares Retrofit calls for login, fetching and updating the user, completing registration,
 * reading the history page by page, and the DELETE requests on me and my/messaging. Each method
 * only returns a Call, which sends nothing until the caller runs execute or enqueue.
 */
package app.api.service;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import ht.spotlig.rcheck.api.model.Auth;
import ht.spotlig.rcheck.api.model.History;
import ht.spotlig.rcheck.api.model.Login;
import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.api.model.Retire;

public interface AuthApi {
  /**
   * Form-encoded, so the token travels in the request body, whereas fetchMe puts its token in the
   * URL query.
   */
  @FormUrlEncoded
  @POST("login")
  Call<Login> login(@Field("accessToken") final String accessToken);

  @GET("me")
  Call<Me> fetchMe(@Query("accessToken") final String accessToken);

  @FormUrlEncoded
  @POST("me")
  Call<Auth> completeRegistration(@Field("reg_nonce") final String nonce,
      @Field("gender") final String gender,
      @Field("birthday") final String birthday,
      @Field("invited") final String invited);

  @FormUrlEncoded
  @PUT("me")
  Call<Auth> updateProfile(@Field("gender") final String gender,
      @Field("birthday") final String birthday);

  @GET("my/history")
  Call<History> fetchHistory();

  /**
   * Same path as fetchHistory plus an offset; for example, offset 20 requests
   * my/history?offset=20.
   */
  @GET("my/history")
  Call<History> fetchHistoryPage(@Query("offset") final int offset);

  @DELETE("me")
  Call<Retire> retireAccount();

  @DELETE("my/messaging")
  Call<Void> deleteMessagingToken();
}
