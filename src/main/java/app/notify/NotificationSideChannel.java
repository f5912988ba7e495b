/*
 * Binder interface for posting a notification under the support library's side-channel descriptor.
 * asInterface returns the local object when the binder lives in this process, and otherwise wraps
 * the remote binder in a Proxy. The Proxy marshals each call into a one-way transaction and falls
 * back to the default implementation when the transaction is not handled.
 */
package app.notify;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {
   void postNotification(String packageName, int id, String tag, Notification notification) throws RemoteException;

   public abstract static class Stub extends Binder implements NotificationSideChannel {
      public static NotificationSideChannel getDefaultImpl() {
         return NotificationSideChannel.Stub.Proxy.instance;
      }

      public static NotificationSideChannel asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            // queryLocalInterface is non-null only for a same-process binder registered under this
            // descriptor. The instanceof test keeps an object of another type under that
            // descriptor from being cast.
            IInterface iInterface = binder.queryLocalInterface("android.support.v4.app.INotificationSideChannel");
            return ((iInterface != null) && (iInterface instanceof NotificationSideChannel)) ? (NotificationSideChannel)iInterface : new Proxy(binder);
         }
      }

      private static class Proxy implements NotificationSideChannel {
         private IBinder remote;
         public static NotificationSideChannel instance;

         Proxy(IBinder binder) {
            this.remote = binder;
         }

         @Override
         public void postNotification(String packageName, int id, String tag, Notification notification) throws RemoteException {
            Parcel parcel = Parcel.obtain();
            try {
               parcel.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
               parcel.writeString(packageName);
               parcel.writeInt(id);
               parcel.writeString(tag);
               // A 1 or 0 flag comes before the notification so the receiver knows whether one
               // follows; for a null notification only the 0 is written.
               if (notification != null) {
                  parcel.writeInt(1);
                  notification.writeToParcel(parcel, 0);
               } else {
                  parcel.writeInt(0);
               }
               // Code 1 is the first call transaction, and flag 1 is IBinder.FLAG_ONEWAY with no
               // reply parcel, so the call does not wait. transact returns false when the code is
               // not handled, and the call is then passed to the default implementation if one
               // exists.
               if (!this.remote.transact(1, parcel, null, 1) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().postNotification(packageName, id, tag, notification);
               }
            } finally {
               // Recycling in finally returns the parcel to the pool even when a write or transact
               // throws.
               parcel.recycle();
            }
         }

         @Override
         public IBinder asBinder() {
            // Returns the wrapped remote binder as given.
            return this.remote;
         }
      }
   }
}
