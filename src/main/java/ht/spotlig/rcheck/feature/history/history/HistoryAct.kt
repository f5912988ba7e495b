package ht.spotlig.rcheck.feature.history.history

import app.checkin.history.CyneTecActivity

/**
 * Adds nothing of its own. All behaviour comes from CyneTecActivity.
 */
class HistoryAct : CyneTecActivity() {
}
