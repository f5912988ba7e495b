package campaigns.state

/**
 * The list's loading state. CampaignsAdapter saves it by ordinal, so the order stays fixed.
 */
enum class LoadingState {
    LOADING,
    ERROR,
    LOAD_MORE,
    LOADED
}
