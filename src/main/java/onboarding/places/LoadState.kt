/*
 * Two load phases, LOADING and LOADED, with no error phase.
 */
package onboarding.places

enum class LoadState {
    LOADING,
    LOADED
}
