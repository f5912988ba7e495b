package app.checkin3

import ht.spotlig.rcheck.api.model.StoreDetail

/**
 * storeDetail is nullable, so implementers must handle a call with no store.
 */
interface StoreSelectListener {
    /**
     * Callback for a selected store.
     * @param storeDetail The selected [StoreDetail].
     */
    fun onStoreSelected(storeDetail: StoreDetail?)
}
