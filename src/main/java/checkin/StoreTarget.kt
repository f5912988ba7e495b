/*
 * Immutable pairing of a target beacon and its store id.
 */
package checkin

class StoreTarget<Beacon>(val storeId: Long, val target: Beacon)
