package ultrasonic;

import android.content.Context;
import android.location.Location;

import app.options.ComponentFactory;
import app.options.Scanner;
import app.state.DeviceType;

import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;

/**
 * The ultrasonic feature of a client session: scans for a store's inaudible signal.
 */
public interface UltrasonicScanner extends Scanner {

    ComponentFactory<ScannerOptions, UltrasonicScanner> FACTORY =
            (context, flagged, options) -> new ultrasonic2.UltrasonicScanner(flagged.isEnabled());

    void startLocationScan(String groupCode, DeviceType type, Location location, BeaconListener beaconListener);

    void startBeaconScan(String groupCode, DeviceType type, UltrasonicBeacon beacon, Location location, BeaconListener beaconListener);

    void stop();

    UltrasonicBeacon.RecordStatus readBeaconState(Context context, DeviceType type);

    /**
     * Options of the ultrasonic feature.
     */
    final class ScannerOptions implements ComponentFactory.Option.OptionalOption {

        public final boolean disableLowPriorityPermissions;

        private ScannerOptions(boolean disableLowPriorityPermissions) {
            this.disableLowPriorityPermissions = disableLowPriorityPermissions;
        }

        public static ScannerOptions fromFlag(boolean disableLowPriorityPermissions) {
            return new ScannerOptions(disableLowPriorityPermissions);
        }
    }
}
