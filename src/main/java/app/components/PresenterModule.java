/*
 * Supplies the activity presenter: each createPresenter call returns a new BaseCheckinPresenter
 * typed as an EvnoRaPresenter.
 */
package app.components;

import evnora.ResultView;

import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;

import app.checkin2.BaseCheckinPresenter;

public abstract class PresenterModule {

    public static EvnoRaPresenter<ResultView, EvnoRaPresenter.Parameters> createPresenter() {
        return new BaseCheckinPresenter<>();
    }
}
