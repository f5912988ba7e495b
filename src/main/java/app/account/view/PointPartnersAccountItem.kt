/*
 * Builds the point-partner section of the account screen. The base inflate attaches a
 * PartnerPointsView holding the account, presenter and loggable.
 */
package app.account.view

import account.ui2.PartnerPointsView
import events.Loggable
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter

/**
 * Reusable [AccountItem] for rendering point partners on this user's account.
 */
internal class PointPartnersAccountItem(private val loggable: Loggable) : AccountItem() {
  override val layoutId = R.layout.account_pointpartners

  /**
   * The section is hidden when pointPartners is null or an empty collection.
   */
  override fun isAvailable(me: Me) = me.pointPartners?.isNotEmpty() ?: false

  override fun createComponent(me: Me, presenter: AccountPresenter): PartnerPointsView {
    return PartnerPointsView(me, presenter, loggable)
  }
}
