/*
 * Row model for the discovery_message table, read and written by DiscoveryMessageAdapter.
 */
package ht.spotlig.rcheck.lib.discovery.internal.discovery.db;

import app.model.SaveableBase;

public class DiscoveryMessage extends SaveableBase {
    public int id;

    public Long messageId;

    public Long shownLastTs;

    public Integer shownCount;


}
