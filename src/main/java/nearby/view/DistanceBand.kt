/*
 * Distance bands, each holding the string id that NearbyStoreMapper matches against section ids.
 */
package nearby.view

enum class DistanceBand(val value: String) {
    NEAR("near"),
    MIDDLE("middle"),
    FAR("far")
}
