/*
 * Builds content URIs for beacons and reads beacon identifiers out of raw Bluetooth LE
 * advertisement bytes.
 */
package ble.util;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanResult;
import android.net.Uri;
import android.util.Pair;

import java.util.Arrays;

import beacon.BeaconUris;
import ble.scan.BeaconIdentity;
import mobi.zennotix.android.beacons.ibeaconscanner.Beacon;

@TargetApi(21)
public final class BeaconParser {
    /**
     * The three parts are joined with slashes and appended to BeaconUris.baseUri; for uuid "u",
     * major 1 and minor 2 the path gains "u/1/2".
     */
    public static Uri toUri(BeaconIdentity beaconIdentity) {
        return Uri.withAppendedPath(BeaconUris.baseUri,
                beaconIdentity.getUuid().toString() + "/" + beaconIdentity.getMajor() + "/" + beaconIdentity.getMinor());
    }

    public static Uri buildUri(String uuid, int major, int minor) {
        return Uri.withAppendedPath(BeaconUris.baseUri, uuid + "/" + major + "/" + minor);
    }

    /**
     * Uses bytes offset+4 through offset+23: sixteen copied from offset+4, then offset+20..21 and
     * offset+22..23 each turned into an int by BeaconBytes.toInt. System.arraycopy throws unless
     * at least offset+20 bytes exist.
     */
    public static BeaconIdentity parseIBeacon(byte[] bytes, int offset) {
        byte[] uuidBytes = new byte[16];
        System.arraycopy(bytes, offset + 4, uuidBytes, 0, 16);
        // uuid, then major and minor as two bytes each
        return Beacon
                .a()
                .l(BeaconBytes.toUuid(uuidBytes))
                .g(BeaconBytes.toInt(Arrays.copyOfRange(bytes, offset + 20, offset + 22)))
                .h(BeaconBytes.toInt(Arrays.copyOfRange(bytes, offset + 22, offset + 24)))
                .f();
    }

    /**
     * Checks offsets 2 through 5 for value 2 at offset+2 and 21 at offset+3, masking each byte to
     * 0..255; the first match returns (TRUE, offset). With no match the loop leaves offset at 6,
     * which is returned with FALSE, and the record must hold at least 9 bytes or indexing throws.
     */
    public static Pair<Boolean, Integer> findIBeaconOffset(ScanResult scanResult) {
        byte[] bytes = scanResult.getScanRecord().getBytes();
        int offset = 2;
        while (offset <= 5) {
            if ((bytes[offset + 2] & 255) == 2 && (bytes[offset + 3] & 255) == 21) {
                return new Pair<>(Boolean.TRUE, Integer.valueOf(offset));
            }
            offset++;
        }
        return new Pair<>(Boolean.FALSE, Integer.valueOf(offset));
    }
}
