/*
 * Store-row callbacks: select a store, or open it with optional activity options.
 */
package nearby.store

import android.app.Activity
import android.os.Bundle
import ht.spotlig.rcheck.api.model.NearbyStore

interface NearbyStoreListener {
    fun onStoreSelected(nearbyStore: NearbyStore)
    fun openStore(activity: Activity, nearbyStore: NearbyStore, activityOptions: Bundle?)
}
