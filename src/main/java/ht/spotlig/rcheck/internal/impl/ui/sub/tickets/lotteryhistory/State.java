package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory;

/**
 * What the lottery history shows: nothing new while loading, the periods once loaded, the error
 * row when loading failed.
 */
enum State {
    LOADING,
    LOADED,
    ERROR
}
