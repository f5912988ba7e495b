/*
 * Wraps the handler that receives each fetched tutorial mission list.
 */
package app.callbacks

import ht.spotlig.rcheck.api.model.TutorialMissions

class TutorialMissionsCallback(
    val onData: (TutorialMissions) -> Unit
)
