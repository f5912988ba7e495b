package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory;

/**
 * The rows of the lottery history: one per period, or the error row.
 */
public enum LotteryHistoryViewType {
    PERIOD,
    ERROR
}
