/*
 * Broadcast receiver that hands each received intent, together with its context, to a new
 * GeofenceManager.GeofenceEventSender for dispatch.
 */
package ht.spotlig.lightsdk.discovery.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import geofence.GeofenceManager;

public final class GeofenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        new GeofenceManager.GeofenceEventSender().dispatchEvent(context, intent);
    }
}
