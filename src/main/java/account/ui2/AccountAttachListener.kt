package account.ui2

import android.view.View

import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter

import java.lang.ref.WeakReference

// Base of the account sections that bind their views on attach; the presenter is held weakly.
sealed class AccountAttachListener(
    val me: Me,
    private val presenterRef: WeakReference<AccountPresenter>
) : View.OnAttachStateChangeListener {
    /**
     * Null once the presenter has been collected; callers use ?. so the action is then skipped.
     */
    val presenter: AccountPresenter? get() = presenterRef.get()
}
