package ht.spotlig.rcheck.internal.mvp.contract;

import java.util.List;

import ht.spotlig.rcheck.api.model.BonusTicket;
import mvp.MvpView;

/**
 * The screen of the user's tickets, one row each.
 */
public interface BonusTicketsDetailsView extends MvpView {
    void showTickets(String imageBaseUrl, List<BonusTicket> tickets);
}
