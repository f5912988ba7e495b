package checkin.dual;

import teldera.EvnoRaFragment;

import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;

import app.deeplink.AppUtils;

/**
 * Parameters are attached to the instance rather than passed to a constructor, because fragments
 * need a no-argument constructor.
 */
public class EvnoRaScreen extends EvnoRaFragment {

    /**
     * Factory to return new instance of {@link EvnoRaScreen}
     *
     * @param parameters The {@link EvnoRaPresenter.Parameters} source object
     * @return New instance of {@link EvnoRaScreen} to display
     */
    public static EvnoRaScreen create(EvnoRaPresenter.Parameters parameters) {
        // The new fragment carries the parameters as a parcelable, attached through AppUtils.
        return AppUtils.attachParcelable(new EvnoRaScreen(), parameters);
    }
}
