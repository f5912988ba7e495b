package ht.spotlig.rcheck.internal.impl.mvp.presenter;

import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;
import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.api.model.BonusTicketsLotteryHistory;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.internal.mvp.contract.LotteryHistoryView;
import ht.spotlig.rcheck.internal.mvp.presenter.LotteryHistoryPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;

/**
 * Loads the lottery periods the user's tickets took part in (GET my/bonus_tickets/lottery_history).
 */
public final class LotteryHistoryPresenterImpl
        extends BasePresenter<LotteryHistoryView, LotteryHistoryPresenter.Parameters>
        implements LotteryHistoryPresenter {

    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;
    private boolean loading;

    public LotteryHistoryPresenterImpl(ApiRepository api, NetworkResponseReceiver receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public void setRefreshing(boolean refresh) {
        if (refresh) {
            reload();
        }
    }

    @Override
    public void reload() {
        if (loading) {
            return;
        }
        loading = true;
        forEachView(LotteryHistoryView::showLoading);
        api.requestOnce(api.getTicketApi().fetchLotteryHistory(), BonusTicketsLotteryHistory.class,
                new ResultDispatcher<BonusTicketsLotteryHistory, ResponseError>() {
                    @Override
                    public void onSuccess(long requestId, BonusTicketsLotteryHistory history) {
                        loading = false;
                        forEachView(view -> view.showHistory(history));
                    }

                    @Override
                    public void onErrorBody(long requestId, int statusCode, Class<BonusTicketsLotteryHistory> type,
                                            ResponseError error) {
                        loading = false;
                        forEachView(LotteryHistoryView::showError);
                    }

                    @Override
                    public void onFailure(long requestId, int statusCode, Class<BonusTicketsLotteryHistory> type,
                                          String message, Throwable throwable) {
                        loading = false;
                        forEachView(LotteryHistoryView::showNetworkError);
                    }

                    @Override
                    public void onUnavailable(long requestId, Class<BonusTicketsLotteryHistory> type, UnavailableResult reason) {
                        loading = false;
                        receiver.showServerError(reason);
                        forEachView(LotteryHistoryView::showError);
                    }
                });
    }

    /** The history comes whole (its answer has no cursor), so there is no further page to load. */
    @Override
    public void loadMore() {
    }
}
