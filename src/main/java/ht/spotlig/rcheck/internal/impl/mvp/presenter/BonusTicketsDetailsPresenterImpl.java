package ht.spotlig.rcheck.internal.impl.mvp.presenter;

import java.util.Collections;
import java.util.List;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.internal.mvp.contract.BonusTicketsDetailsView;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsDetailsPresenter;

/**
 * Shows the tickets the screen was started with (its parameters) once it starts; no parameters
 * show none.
 */
public final class BonusTicketsDetailsPresenterImpl
        extends BasePresenter<BonusTicketsDetailsView, BonusTicketsDetailsPresenter.Parameters>
        implements BonusTicketsDetailsPresenter {

    private final Parameters parameters;

    public BonusTicketsDetailsPresenterImpl(Parameters parameters) {
        this.parameters = parameters;
    }

    @Override
    protected void onStarting() {
        final String imageBaseUrl = parameters == null ? null : parameters.getImageBaseUrl();
        final List<BonusTicket> tickets = parameters == null || parameters.getTickets() == null
                ? Collections.<BonusTicket>emptyList() : parameters.getTickets();
        forEachView(view -> view.showTickets(imageBaseUrl, tickets));
    }

    @Override
    public void finish() {
        stop();
    }
}
