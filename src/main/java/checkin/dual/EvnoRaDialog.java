package checkin.dual;

import teldera.BleCheckinFragment;

import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;

import app.deeplink.AppUtils;

/**
 * Takes the same EvnoRaPresenter.Parameters as EvnoRaScreen but extends
 * BleCheckinFragment.
 */
public final class EvnoRaDialog extends BleCheckinFragment {

    /**
     * Factory to return new instance of {@link EvnoRaDialog}
     *
     * @param parameters The {@link EvnoRaPresenter.Parameters} source object
     * @return New instance of {@link EvnoRaDialog} to display
     */
    public static EvnoRaDialog create(EvnoRaPresenter.Parameters parameters) {
        return AppUtils.attachParcelable(new EvnoRaDialog(), parameters);
    }
}
