package ht.spotlig.rcheck.internal.mvp.contract;

import ht.spotlig.rcheck.api.model.BonusTicketsLotteryHistory;
import mvp.MvpView;

/**
 * The lottery history screen as its presenter drives it.
 */
public interface LotteryHistoryView extends MvpView {
    void showHistory(BonusTicketsLotteryHistory history);

    void showError();

    void showNetworkError();

    void showLoading();
}
