package stubs.playservices;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' side of Firebase Dynamic Links. Play services (a host program)
 * is not on this machine, so the served Dynamic Links SDK would fail every lookup. This Robolectric
 * shadow of the SDK's implementation class answers as Play services does for a link that it holds
 * no dynamic-link data for: "no dynamic link", so the caller falls back to the intent's own URI.
 * It resolves no short links and asks no server.
 */
@Implements(className = "com.google.firebase.dynamiclinks.internal.zze")
public class DynamicLinksStandIn {

    @Implementation
    protected Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<PendingDynamicLinkData> getDynamicLink(Uri link) {
        return Tasks.forResult(null);
    }
}
