/*
 * Client-side binder proxy for IRpcResponseCallback that sends a success flag and response bytes
 * to the remote end.
 */
package wearable.rpc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import e5.BinderProxy;
import e5.ParcelUtils;

/**
 * Proxy class for making RPC response callbacks.
 */
public final class RpcResponseCallbackProxy extends BinderProxy {
  RpcResponseCallbackProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.wearable.internal.IRpcResponseCallback");
  }

  /**
   * The flag goes into the parcel before the bytes and both are sent as transaction code 1; the
   * receiver must read them in that order.
   */
  public final void sendResponse(boolean success, byte[] responseData) throws RemoteException {
    Parcel data = obtainParcel();
    ParcelUtils.writeBoolean(data, success);
    data.writeByteArray(responseData);
    transact(1, data);
  }
}
