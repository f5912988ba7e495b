package ht.spotlig.rcheck.internal.mvp.contract;

import ht.spotlig.rcheck.api.model.BonusTicketIssueFailure;
import ht.spotlig.rcheck.api.model.BonusTicketIssueSuccess;
import ht.spotlig.rcheck.api.model.BonusTickets;
import mvp.MvpView;

/**
 * The ticket list screen as its presenter drives it.
 */
public interface BonusTicketsListView extends MvpView {
    void showTickets(BonusTickets tickets);

    void showLoading();

    void showIssueSuccess(BonusTicketIssueSuccess success);

    /** A null reason: no answer came back (the network failed). */
    void showIssueFailure(BonusTicketIssueFailure.FailureReason failureReason);

    void showNetworkError();

    void showError();

    void showLoadError();

    void showRefreshing();
}
