/*
 * Sends a stored string key and int to the Wearable service via requestByKey, with a
 * ResultCallback built on this operation receiving the reply.
 */
package wearable.rpc;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import e4.Api;
import e4.ApiClient;
import e4.ApiResult;

/**
 * Operation that passes a string key and an int value to the Wearable service.
 */
final class ChannelOperation extends WearableApiOperation {
  final String key;
  final int index;

  ChannelOperation(ApiClientHandle testCaseHandle, ApiClient apiClient, String str, int i) {
    super(apiClient);
    this.key = str;
    this.index = i;
  }

  /**
   * Casts the client to WearableClient, so a client of another type fails with ClassCastException.
   */
  @Override
  protected final void c(Api.AnyClient client) throws RemoteException {
    WearableClient gmsClient = (WearableClient) client;
    String str = this.key;
    int i = this.index;
    ((WearableService) gmsClient.I()).requestByKey(new ResultCallback(this), str, i);
  }

  /**
   * A failure yields a ResultHolder with the given status and a null payload.
   */
  @Override
  protected final ApiResult createFailedResult(Status status) {
    return new ResultHolder(status, null);
  }
}
