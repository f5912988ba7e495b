/*
 * A final subclass of ScanServiceBase that adds no members of its own.
 */
package ht.spotlig.lightsdk.discovery.ibeacon;

import scan.ScanServiceBase;

public final class IBeaconScanService extends ScanServiceBase {}
