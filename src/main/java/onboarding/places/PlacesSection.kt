/*
 * Two section kinds, TOP_VIEW and OTHERS, with no attached data.
 */
package onboarding.places

enum class PlacesSection {
    TOP_VIEW,
    OTHERS
}
