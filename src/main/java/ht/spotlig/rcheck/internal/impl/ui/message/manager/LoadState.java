package ht.spotlig.rcheck.internal.impl.ui.message.manager;

/**
 * How far the brand list has loaded: the first page, a further page, all of it, or failed.
 */
public enum LoadState {
    LOADING,
    LOAD_MORE,
    DONE,
    ERROR
}
