package wearable.rpc;

import e4.ApiClient;
import e4.ApiResult;

/**
 * Base implementation of API method call operations for the Wearable API.
 */
abstract class WearableApiOperation
    extends com.google.android.gms.common.api.internal.b_2 {

  public WearableApiOperation(ApiClient apiClient) {
    super(com.google.android.gms.wearable.e_2.f, apiClient);
  }

  @Override
  public final void b(Object result) {
    // The erased result is cast before it reaches the superclass, so a value that is not an
    // ApiResult throws ClassCastException.
    super.b((ApiResult) result);
  }
}
