/*
 * Holds the discovery database name and version as package-private constants, kept from shrinking.
 */
package ht.spotlig.rcheck.db;

import android.support.annotation.Keep;

@Keep
public class DiscoveryDb {

    static final String DB_NAME = "rcheck_discovery";
    static final int DB_VERSION = 1;
}
