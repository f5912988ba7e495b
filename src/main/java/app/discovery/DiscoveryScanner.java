/*
 * Declares a public subclass of a_2 that adds no members.
 */
package app.discovery;

import mobi.zennotix.android.beacons.ibeaconscanner.a_2;

public class DiscoveryScanner extends a_2 {
}
