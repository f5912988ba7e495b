/*
 * Builds the Rakuten point section of the account screen. With no isAvailable override, the base
 * default of true shows it for every account.
 */
package app.account.view

import account.ui2.RakutenPointsView
import events.Loggable
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter

/**
 * Reusable [AccountItem] for rendering the user's Rakuten point status.
 */
internal class RakutenAccountItem(private val loggable: Loggable) : AccountItem() {
  override val layoutId = R.layout.account_rakuten

  /**
   * Inflate registers this view as the container's attach-state listener.
   */
  override fun createComponent(me: Me, presenter: AccountPresenter): RakutenPointsView {
    return RakutenPointsView(me, presenter, loggable)
  }
}
