/*
 * Declares a presenter as a Delegator over IvdnTosActivity, with a factory taking
 * RakutenCheckComponent.
 */
package app.presenters

import app.component.RakutenCheckComponent
import app.di.Delegator
import ivdn.IvdnTosActivity

interface ActivityPresenter : Delegator<IvdnTosActivity> {

    interface ActivityPresenterFactory :
        Delegator.DelegatorFactory<IvdnTosActivity, RakutenCheckComponent, ActivityPresenter>
}
