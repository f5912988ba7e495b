/*
 * Declares a scanner that also reports per region type whether it is enabled or active, takes
 * discoverables to register, starts a region and holds a caller-set PendingIntent.
 */
package app.beacon3;

import android.app.PendingIntent;

import app.options.Scanner;

import ht.spotlig.lightsdk.discovery.Discoverable;

public interface DiscoveryClient extends Scanner {

    boolean isRegionEnabled(RegionType region);

    boolean isRegionActive(RegionType region);

    void registerDiscoverables(Discoverable... ibeacons);

    void startRegion(RegionType region);

    void setPendingIntent(PendingIntent pendingIntent);

}
