/*
 * Declares Retrofit calls for store searches on the map and in clusters, the user's places, nearby
 * parks, spots, onboarding places and geofence pushes. It also covers store enter, exit and
 * heartbeat reports, store details, tutorial missions, campaigns and the unread campaign count.
 * Several paths are declared by more than one method with different query parameters, so the
 * method chosen decides which parameters are sent.
 */
package app.api.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ht.spotlig.rcheck.api.model.CampaignNewCount;
import ht.spotlig.rcheck.api.model.Campaigns;
import ht.spotlig.rcheck.api.model.ClusterStores;
import ht.spotlig.rcheck.api.model.GeofencePushes;
import ht.spotlig.rcheck.api.model.MapStores;
import ht.spotlig.rcheck.api.model.NearbyParks;
import ht.spotlig.rcheck.api.model.NearbyStoreElements;
import ht.spotlig.rcheck.api.model.OnboardingPlaces;
import ht.spotlig.rcheck.api.model.OnboardingPlacesBody;
import ht.spotlig.rcheck.api.model.Spots;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.api.model.StoreEnter;
import ht.spotlig.rcheck.api.model.StoreEnterBody;
import ht.spotlig.rcheck.api.model.StoreExit;
import ht.spotlig.rcheck.api.model.StoreExitBody;
import ht.spotlig.rcheck.api.model.StoreHeartbeat;
import ht.spotlig.rcheck.api.model.StoreHeartbeatBody;
import ht.spotlig.rcheck.api.model.TutorialMissionCompletion;
import ht.spotlig.rcheck.api.model.TutorialMissions;

public interface StoreApi {
  /**
   * Every argument becomes a query parameter, and primitives go out in their string form; for
   * example, isClustered is sent as clustered=true.
   */
  @GET("stores/inrange")
  Call<MapStores> fetchMapStores(@Query("lat") final double latitude,
                                 @Query("lon") final double longitude, @Query("range") final double range,
                                 @Query("min_cluster_distance") final float minClusterDistance,
                                 @Query("clustered") final boolean isClustered, @Query("status") final String status);

  @GET("stores/cluster")
  Call<ClusterStores> fetchStoreCluster(
      @Query("q") final String boundingBox);

  /**
   * Shares my/places with fetchNearbyStores: this form sends only a cursor, while the other sends
   * position, type and status.
   */
  @GET("my/places")
  Call<NearbyStoreElements> fetchMyPlaces(
      @Query("cursor") final String cursor);

  @GET("my/places")
  Call<NearbyStoreElements> fetchNearbyStores(
      @Query("lat") final double latitude, @Query("lon") final double longitude,
      @Query("type") final String placesList, @Query("status") final String status);

  /**
   * The coordinates string fills the {geohash} segment and is URL-encoded there, since encoded is
   * not set on the Path.
   */
  @GET("parks/{geohash}")
  Call<NearbyParks> fetchNearbyParks(
      @Path("geohash") final String coordinates, @Query("status") final String status);

  @GET("my/contents/spots")
  Call<Spots> fetchSpots(@Query("spot_keys") final String spotKeys);

  @POST("onboarding/places")
  Call<OnboardingPlaces> createOnboardingPlaces(
      @Body final OnboardingPlacesBody placesIds);

  @GET("geofence_pushes")
  Call<GeofencePushes> fetchGeofencePushes();

  @POST("store/enter")
  Call<StoreEnter> enterStore(
      @Body final StoreEnterBody enterStoreBody);

  @POST("store/exit")
  Call<StoreExit> exitStore(
      @Body final StoreExitBody exitStoreBody);

  @POST("store/heartbeat")
  Call<StoreHeartbeat> sendStoreHeartbeat(@Body final StoreHeartbeatBody heartbeat);

  /**
   * fetchStoreDetail, fetchStoreDetailById and fetchTutorialStoreDetail share one path and differ
   * only in the extra query. A long is always sent, so a promotionId of 0 still appears as
   * promotion_id=0.
   */
  @GET("my/contents/store/{id}")
  Call<StoreDetail> fetchStoreDetail(@Path("id") final long storeId, @Query("promotion_id") final long promotionId);

  @GET("my/contents/store/{id}")
  Call<StoreDetail> fetchStoreDetailById(@Path("id") final long storeId);

  @GET("tutorial/missions")
  Call<TutorialMissions> fetchTutorialMissions();

  @POST("tutorial/missions/{mission_id}")
  Call<TutorialMissionCompletion> completeTutorialMission(@Path("mission_id") final long missionId);

  @GET("my/contents/store/{id}")
  Call<StoreDetail> fetchTutorialStoreDetail(@Path("id") final long
                                                     storeId, @Query("tutorial_mission_id") final long tutorialMissionId);

  /**
   * With a null cursor Retrofit leaves the query out, so the request matches fetchCampaigns.
   */
  @GET("campaigns")
  Call<Campaigns> fetchCampaignsPage(@Query("cursor") final String cursor);

  @GET("campaigns")
  Call<Campaigns> fetchCampaigns();

  /**
   * The timestamp goes out as a plain decimal long in the since parameter.
   */
  @GET("notice/unread_campaign_count")
  Call<CampaignNewCount> fetchUnreadCampaignCount(
      @Query("since") final long unixTimestamp);
}
