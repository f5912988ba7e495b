/*
 * The calls a partner screen's view must answer: progress, empty, partner, error and user display,
 * plus retry and dismiss.
 */
package app.rennevia

import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.api.model.RenneVia
import mvp.MvpView

interface RenneViaView : MvpView {

    fun showProgress()

    fun hideProgress()

    fun showEmpty()

    fun showPartner(renneVia: RenneVia)

    fun showError()

    fun onRetry()

    fun dismiss()

    fun showUser(me: Me, fromCache: Boolean)
}
