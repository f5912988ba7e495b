/*
 * Parcelable contract for a discoverable item that reports its RegionType.
 */
package ht.spotlig.lightsdk.discovery;

import android.os.Parcelable;

import app.beacon3.RegionType;

public interface Discoverable extends Parcelable {

    RegionType getType();

}
