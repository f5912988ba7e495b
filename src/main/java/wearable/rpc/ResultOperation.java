/*
 * Wearable API operation that registers a listener: create builds a listener holder from the
 * listener object through the ApiClient and enqueues the operation, and when it runs, the stored
 * RequestExecutor performs the registration against the WearableClient.
 */
package wearable.rpc;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import e4.Api;
import e4.ApiClient;
import e4.ApiResult;
import e4.PendingApiResult;
import h4.Preconditions;

/**
 * Wearable API operation that registers a listener through a {@link RequestExecutor}.
 */
final class ResultOperation extends WearableApiOperation {
  private final RequestExecutor executor;
  /**
   * The listener and its holder are cleared once the operation has run or failed, so the operation
   * does not keep them after that point.
   */
  private Object callbackData;
  private com.google.android.gms.common.api.internal.d_2 callback;

  private ResultOperation(ApiClient googleApiClient, Object resultData,
      com.google.android.gms.common.api.internal.d_2 resultCallbacks,
      RequestExecutor methodExecutor) {
    super(googleApiClient);
    this.callbackData = Preconditions.checkNotNull(resultData);
    this.callback = Preconditions.checkNotNull(resultCallbacks);
    this.executor = Preconditions.checkNotNull(methodExecutor);
  }

  static PendingApiResult create(ApiClient googleApiClient,
      RequestExecutor methodExecutor, Object resultData) {
    // The holder is made before construction so the constructor's checkNotNull covers it too.
    com.google.android.gms.common.api.internal.d_2 resultCallbacks = googleApiClient.createListenerHolder(resultData);
    return googleApiClient.enqueue(
        new ResultOperation(googleApiClient, resultData, resultCallbacks, methodExecutor));
  }

  @Override
  protected final void c(Api.AnyClient client) throws RemoteException {
    WearableClient gmsClient = (WearableClient) client;
    this.executor.execute(gmsClient, this, this.callbackData, this.callback);
    this.callbackData = null;
    this.callback = null;
  }

  @Override
  protected final ApiResult createFailedResult(Status status) {
    this.callbackData = null;
    this.callback = null;
    // The Status itself is returned as the failure result.
    return status;
  }
}
