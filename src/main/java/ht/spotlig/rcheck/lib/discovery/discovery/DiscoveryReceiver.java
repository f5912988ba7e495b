/*
 * Forwards each broadcast it receives, unchanged, to DiscoveryJob as JobIntentService work under
 * job id 1. newIntent builds an explicit intent that targets this receiver.
 */
package ht.spotlig.rcheck.lib.discovery.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public class DiscoveryReceiver extends BroadcastReceiver {

    public static Intent newIntent(Context context) {
        return new Intent(context, DiscoveryReceiver.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, DiscoveryJob.class, 1, intent);
    }
}
