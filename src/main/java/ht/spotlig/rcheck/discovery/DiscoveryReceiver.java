/*
 * Forwards every received broadcast, unchanged, to DiscoveryJob as enqueued work with job id 1.
 * That id must stay the same for all work queued on this job class.
 */
package ht.spotlig.rcheck.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DiscoveryReceiver extends BroadcastReceiver {

    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, DiscoveryReceiver.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DiscoveryJob.enqueueWork(context, DiscoveryJob.class, 1, intent);
    }
}
