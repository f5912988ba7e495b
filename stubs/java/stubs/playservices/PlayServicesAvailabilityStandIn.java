package stubs.playservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Google Play services app (a host program, not on this machine). This
 * Robolectric shadow answers the app's availability check as a device that carries Play services
 * does: available. The services themselves stay absent; the ones the app uses have their own
 * stand-ins (the fused location provider: FusedLocationStandIn).
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesAvailabilityStandIn {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
