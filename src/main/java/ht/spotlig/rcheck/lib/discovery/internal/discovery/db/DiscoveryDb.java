/*
 * Holds the discovery database name and version; @Keep stops code shrinking from removing the
 * class.
 */
package ht.spotlig.rcheck.lib.discovery.internal.discovery.db;

import androidx.annotation.Keep;

@Keep
public class DiscoveryDb {

    /*package*/ static final int DB_VERSION = 1;
    /*package*/ static final String DB_NAME = "rcheck_discovery";

}
