package app.messages.ui

import android.view.View
import android.widget.Button
import app.messages.MessageItemType
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter

/**
 * This view holder represents an error encountered while trying to load
 *  list of messages.
 *
 * It has a single [retryButton] view; clicking it notifies the presenter.
 */
internal class ErrorViewHolder(itemView: View) : StatusViewHolder(itemView) {

    private val viewType = MessageItemType.ERROR

    private var retryButton: Button = itemView.findViewById(R.id.btn_retry)

    fun bind(
        presenter: MessageItemPresenter
    ) {
        // The listener is set on every bind, so the current presenter gets the click.
        retryButton.setOnClickListener {
            presenter.retry()
        }
    }
}
