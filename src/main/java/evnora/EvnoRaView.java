/*
 * View calls for a check-in screen: loading state, button enabling, errors and a successful
 * check-in.
 */
package evnora;

import ht.spotlig.rcheck.api.model.CheckinSuccess;

import mvp.MvpView;

public interface EvnoRaView extends MvpView {

    void showLoading();

    void setButtonEnabled(boolean enabled);

    void hideLoading();

    void showError();

    void showCheckinSuccess(CheckinSuccess checkinSuccess);
}
