package app.account.view

import account.ui2.AccountAttachListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter

/**
 * Defines an available component type.
 */
sealed class AccountItem {
  /**
   * Returns the unique layout ID of this component. This should be something
   * static in the [R.layout] namespace.
   */
  abstract val layoutId: Int

  /**
   * Indicates whether this component should be shown, given this account. This
   * defaults to true, but can be overridden to show components only in certain
   * scenarios.
   */
  open fun isAvailable(me: Me): Boolean {
    return true
  }

  /**
   * Creates the full component, as an [AccountAttachListener] that is added
   * to the inflated view as its attach-state listener.
   */
  abstract fun createComponent(me: Me, presenter: AccountPresenter): AccountAttachListener

  /**
   * Inflates this [AccountItem] inside a container layout, using [parent] for
   * the layout parameters, and returns the container view.
   */
  fun inflate(context: Context, parent: ViewGroup, me: Me,
             presenter: AccountPresenter): View {
    val inflater = LayoutInflater.from(context)
    // Passing false means parent only supplies layout params; the caller must add the returned
    // root itself.
    val root = inflater.inflate(R.layout.account_component, parent, false)
    val group = root.findViewById<ViewGroup>(R.id.account_component_content)

    // this listener will be called when the view is pushed into a window
    val listener = createComponent(me, presenter)
    // The listener is registered before the content exists, but it only fires when root is
    // attached to a window.
    root.addOnAttachStateChangeListener(listener)

    // next, inflate the subview
    inflater.inflate(layoutId, group, true)

    return root
  }
}
