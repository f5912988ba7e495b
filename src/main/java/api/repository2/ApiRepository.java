/*
 * Declares one access point for the network layer: getters for the service interfaces, a header
 * provider and a location source, plus request methods. Six request methods take a Retrofit Call
 * with the expected result class, hand the outcome to a ResultConsumer and return a long. The two
 * fetchPage variants instead return an RxJava Single of ApiResult. zipRequests takes two such
 * Singles, combines them with a BiFunction merger and reports to its callback.
 */
package api.repository2;

import ht.spotlig.rcheck.api.model.ResponseError;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import api.result.ApiResult;
import api.result.ResultConsumer;

import app.api.service.AuthApi;
import app.api.service.CheckinApi;
import app.api.service.FootprintApi;
import app.api.service.MessageApi;
import app.api.service.StoreApi;

import app.deeplink.LocationSource;

import retrofit2.Call;

public interface ApiRepository {
  LocationSource.LocationService getLocationSource();
  /**
   * Headers are exposed through HeaderProvider, whose only member returns a map from header name
   * to value.
   */
  HeaderProvider getConfig();

  AuthApi getAuthApi();

  <T, S, U> long zipRequests(long taskId, Single<ApiResult<T>> req1, Single<ApiResult<S>> req2,
      BiFunction<ApiResult<T>, ApiResult<S>, ApiResult<T>> merger,
      ResultConsumer<T, U> callback);

  <T> long requestCached(Call<T> builder, Class<T> clazz, long cacheTime,
      boolean selectDelegation, boolean ignoreCache, ResultConsumer<T, ResponseError> callback);

  <T> long requestWithRetry(Call<T> builder, Class<T> clazz, long cacheTime,
      boolean ignoreCache, ResultConsumer<T, ResponseError> callback);

  <T> long requestIfChanged(Call<T> builder, Class<T> clazz, boolean ignoreCache,
      ResultConsumer<T, ResponseError> callback);

  <T> long requestById(Call<T> builder, Class<T> clazz,
      long resourceId, ResultConsumer<T, ResponseError> callback);

  <T> long requestOnce(Call<T> builder, Class<T> clazz,
      ResultConsumer<T, ResponseError> callback);

  <T, U> Single<ApiResult<T>> fetchPage(Call<T> builder, Class<T> clazz, Class<U> ec,
      long cacheTime, boolean enabledLockColumn);

  <T, U> Single<ApiResult<T>> fetchPageWithFlags(Call<T> builder, Class<T> clazz, Class<U> ec,
      long cacheTime, boolean strict, boolean unflagged, boolean enabledLockColumn);

  <T, U> long requestPaired(Call<T> builder, Class<T> clazz, Class<U> ec,
      ResultConsumer<T, U> callback);

  StoreApi getStoreApi();
  CheckinApi getCheckinApi();
  MessageApi getMessageApi();
  FootprintApi getFootprintApi();
  app.api.service.TicketApi getTicketApi();
}
