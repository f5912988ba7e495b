/*
 * Row model for the discovered_spot table, mapped column by column by DiscoveredSpotAdapter.
 */
package ht.spotlig.rcheck.lib.discovery.internal.discovery.db;

import app.model.SaveableBase;
import ht.spotlig.rcheck.api.model.Spot;

public class DiscoveredSpot extends SaveableBase {
    public int id;

    public String spotId;

    public Spot.SpotType spotType;

    public Long shownLastTs;
}
