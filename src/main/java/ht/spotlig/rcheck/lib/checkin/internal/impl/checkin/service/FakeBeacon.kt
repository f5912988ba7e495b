package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service

import ht.spotlig.rcheck.api.model.Beacon

/**
 * Adds only a tutorial mission id to the base Beacon.
 */
class FakeBeacon(val tutorialMissionId: Long) : Beacon()
