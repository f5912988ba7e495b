/*
 * Binds a rich message row. The superclass chain sets the flag, click listener, title and sender
 * icon, and this class then adds the cover image, subtitle and sender name.
 */
package app.messages.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.deeplink.loadImage
import app.messages.MessageItemType
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMessage
import ht.spotlig.rcheck.api.model.RichMessage
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter

/**
 * View holder for [RichMessage].
 *
 * Extends, similarly, [BasicMessageViewHolder] to display message
 * title & icon and adds a cover image and a subtitle,
 * as well as the sender name.
 */
internal class RichMessageViewHolder(itemView: View) : BasicMessageViewHolder(itemView) {

    private val viewType = MessageItemType.MESSAGE_RICH

    private var coverView: ImageView = itemView.findViewById(R.id.iv_cover)

    private var subtitleView: TextView = itemView.findViewById(R.id.tv_subtitle)

    private var senderNameView: TextView = itemView.findViewById(R.id.tv_sender_name)

    override fun bindMessage(index: Int, imageBaseUrl: String, message: BaseMessage, presenter: MessageItemPresenter) {
        super.bindMessage(index, imageBaseUrl, message, presenter)

        // Only a RichMessage fills these views; the parts common to every message were already
        // bound by super.
        if (message is RichMessage) {
            // loading_bg is shown as the placeholder while the cover image loads.
            coverView.loadImage(imageBaseUrl, message.cover, R.drawable.loading_bg)
            // A null or empty subtitle collapses the view so that it takes no space in the row.
            subtitleView.visibility = if (message.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            subtitleView.text = message.subtitle
            senderNameView.text = message.senderName
        }
    }
}
