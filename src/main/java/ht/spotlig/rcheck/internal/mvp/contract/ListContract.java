package ht.spotlig.rcheck.internal.mvp.contract;

/**
 * The states of the older lists: loading the first page, loading a further page (or refreshing),
 * loaded, failed.
 */
public interface ListContract {
    enum ListState { LOADING, LOAD_MORE, LOADED, ERROR }
}
