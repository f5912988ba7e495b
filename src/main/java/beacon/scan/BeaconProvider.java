/*
 * Supplies a list of AltBeacon library beacons to callers.
 */
package beacon.scan;

import java.util.List;

import org.altbeacon.beacon.Beacon;

public interface BeaconProvider {

    List<Beacon> getBeacons();

}
