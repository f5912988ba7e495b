/*
 * Builds the point-history section of the account screen. With no isAvailable override, it is
 * shown for every account.
 */
package app.account.view

import account.ui2.PointHistoryView
import events.Loggable
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter

/**
 * Reusable [AccountItem] for rendering this user's point history.
 */
internal class RchkAccountItem(private val loggable: Loggable) : AccountItem() {
  override val layoutId = R.layout.account_rchk

  /**
   * Inflate registers this view as the container's attach-state listener.
   */
  override fun createComponent(me: Me, presenter: AccountPresenter): PointHistoryView {
    return PointHistoryView(me, presenter, loggable)
  }
}
