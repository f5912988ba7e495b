package ht.spotlig.rcheck.internal.impl.ui.bonustickets;

/**
 * What the ticket list shows: nothing while loading, the rows once loaded, a retry row on error.
 */
public enum LoadState {
    LOADING,
    LOADED,
    ERROR
}
