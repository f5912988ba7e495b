package app.api.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ht.spotlig.rcheck.api.model.Answer;
import ht.spotlig.rcheck.api.model.ChangeBrandSubscriptions;
import ht.spotlig.rcheck.api.model.ChangeBrandSubscriptionsBody;
import ht.spotlig.rcheck.api.model.MessageBrands;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.api.model.MessageTabs;
import ht.spotlig.rcheck.api.model.Messages;
import ht.spotlig.rcheck.api.model.Notice;
import ht.spotlig.rcheck.api.model.OngoingMessages;

public interface MessageApi {
  @GET("notice")
  Call<Notice> fetchNotice();

  /**
   * The id is a long path segment, with no cursor.
   */
  @GET("message/{id}")
  Call<MessageDetails> fetchMessageDetails(@Path("id") long messageId);

  @GET("message/tabs")
  Call<MessageTabs> fetchMessageTabs();

  @GET("message/tabs/{id}")
  Call<Messages> fetchMessageTab(@Path("id") long messageTabId);

  /**
   * Same path as fetchMessageTab, adding the cursor for later pages.
   */
  @GET("message/tabs/{id}")
  Call<Messages> fetchMessagesPage(@Path("id") long messageTabId, @Query("cursor") String cursor);

  /**
   * The answer id goes as a form field string, while the survey id sits in the path.
   */
  @FormUrlEncoded
  @POST("my/messages/survey/{survey_id}/reply")
  Call<Answer> replySurvey(@Path("survey_id") long surveyId, @Field("answer") String answerId);

  /** The brands that send messages, a page at a time (a null cursor: the first page). */
  @GET("message/brands")
  Call<MessageBrands> fetchMessageBrands(@Query("cursor") String cursor);

  /** Follows and stops following brands; the answer names the brands changed. */
  @POST("message/brands/subscriptions")
  Call<ChangeBrandSubscriptions> changeBrandSubscriptions(@Body ChangeBrandSubscriptionsBody body);

  /** A brand's ongoing messages and articles, a page at a time (a null cursor: the first page). */
  @GET("message/brands/{id}")
  Call<OngoingMessages> fetchBrandMessages(@Path("id") long brandId, @Query("cursor") String cursor);
}
