package ht.spotlig.rcheck.internal.impl.mvp.presenter;

import android.content.Context;

import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;
import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.api.model.BonusTicketIssueBody;
import ht.spotlig.rcheck.api.model.BonusTicketIssueFailure;
import ht.spotlig.rcheck.api.model.BonusTicketIssueSuccess;
import ht.spotlig.rcheck.api.model.BonusTickets;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.Ticket;
import ht.spotlig.rcheck.cache.BonusCache;
import ht.spotlig.rcheck.internal.mvp.contract.BonusTicketsListView;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsListPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;

/**
 * Loads the ticket types (GET bonus_tickets), keeping the last answer in BonusCache, and issues a
 * ticket of the type the user opens (POST bonus_tickets/issue). Answers that come after
 * cancelLoading are dropped.
 */
public final class BonusTicketsListPresenterImpl
        extends BasePresenter<BonusTicketsListView, BonusTicketsListPresenter.Parameters>
        implements BonusTicketsListPresenter {

    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;
    private boolean loading;
    private int generation;

    public BonusTicketsListPresenterImpl(ApiRepository api, NetworkResponseReceiver receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public void loadTickets(Context context) {
        load();
    }

    @Override
    public void issueTicket(Ticket ticket) {
        final int current = generation;
        BonusTicketIssueBody body = new BonusTicketIssueBody();
        body.setId(ticket.getTicketId());
        forEachView(BonusTicketsListView::showRefreshing);
        api.requestPaired(api.getTicketApi().issueBonusTicket(body), BonusTicketIssueSuccess.class,
                BonusTicketIssueFailure.class, new ResultDispatcher<BonusTicketIssueSuccess, BonusTicketIssueFailure>() {
                    @Override
                    public void onSuccess(long requestId, BonusTicketIssueSuccess success) {
                        if (current == generation) forEachView(view -> view.showIssueSuccess(success));
                    }

                    @Override
                    public void onErrorBody(long requestId, int statusCode, Class<BonusTicketIssueSuccess> type,
                                            BonusTicketIssueFailure failure) {
                        if (current == generation) forEachView(view -> view.showIssueFailure(failure.getReason()));
                    }

                    @Override
                    public void onFailure(long requestId, int statusCode, Class<BonusTicketIssueSuccess> type,
                                          String message, Throwable throwable) {
                        if (current == generation) forEachView(view -> view.showIssueFailure(null));
                    }

                    @Override
                    public void onUnavailable(long requestId, Class<BonusTicketIssueSuccess> type, UnavailableResult reason) {
                        receiver.showServerError(reason);
                        if (current == generation) forEachView(BonusTicketsListView::showError);
                    }
                });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            load();
        }
    }

    /** Shows the tickets last loaded, if any, while the next load runs. */
    @Override
    public void showCachedTickets() {
        final BonusTickets cached = BonusCache.getInstance().getTickets();
        if (cached != null) {
            forEachView(view -> view.showTickets(cached));
        }
    }

    @Override
    public void cancelLoading() {
        generation++;
        loading = false;
    }

    private void load() {
        if (loading) {
            return;
        }
        loading = true;
        final int current = generation;
        forEachView(BonusTicketsListView::showLoading);
        api.requestOnce(api.getTicketApi().fetchBonusTickets(), BonusTickets.class,
                new ResultDispatcher<BonusTickets, ResponseError>() {
                    @Override
                    public void onSuccess(long requestId, BonusTickets tickets) {
                        if (current != generation) return;
                        loading = false;
                        BonusCache.getInstance().setTickets(tickets);
                        forEachView(view -> view.showTickets(tickets));
                    }

                    @Override
                    public void onErrorBody(long requestId, int statusCode, Class<BonusTickets> type, ResponseError error) {
                        if (current != generation) return;
                        loading = false;
                        forEachView(BonusTicketsListView::showError);
                    }

                    @Override
                    public void onFailure(long requestId, int statusCode, Class<BonusTickets> type, String message,
                                          Throwable throwable) {
                        if (current != generation) return;
                        loading = false;
                        receiver.handleTimeout(throwable);
                        forEachView(BonusTicketsListView::showLoadError);
                    }

                    @Override
                    public void onUnavailable(long requestId, Class<BonusTickets> type, UnavailableResult reason) {
                        receiver.showServerError(reason);
                        if (current != generation) return;
                        loading = false;
                        forEachView(BonusTicketsListView::showLoadError);
                    }
                });
    }
}
