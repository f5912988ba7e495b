/*
 * RequestExecutor that registers a data listener on a WearableClient together with the intent
 * filters given at construction.
 */
package wearable.rpc;

import android.content.IntentFilter;
import android.os.RemoteException;

import f4.RequestContext;

/**
 * Simple filter-based implementation of the {@link RequestExecutor} interface.
 */
final class IntentFilterRequestor
    implements RequestExecutor {
  final IntentFilter[] filters;

  @Override
  public final void execute(
      WearableClient clientRef, RequestContext requestRef,
      Object listener,
      com.google.android.gms.common.api.internal.d_2 resultNotifyRef)
      throws RemoteException {
    // The listener argument is cast, so a listener of another type fails with ClassCastException
    // before registration.
    clientRef.addDataListener(requestRef,
        (com.google.android.gms.wearable.a_2.a_3) listener, resultNotifyRef, filters);
  }

  IntentFilterRequestor(IntentFilter[] intentFilterArr) {
    this.filters = intentFilterArr;
  }
}
