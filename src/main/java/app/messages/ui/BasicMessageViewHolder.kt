package app.messages.ui

import android.view.View
import android.widget.ImageView
import app.deeplink.loadImage
import app.messages.MessageItemType
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMessage
import ht.spotlig.rcheck.api.model.BasicMessage
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter

/**
 * View holder for [BasicMessage].
 *
 * Extends [TextOnlyMessageViewHolder] to display, similarly, message
 * title, with an icon image besides it.
 *
 * It binds the [senderIconView][BasicMessageViewHolder.senderIconView] to
 * sender icon image, to show to which sender the message belongs.
 */
internal open class BasicMessageViewHolder(itemView: View) : TextOnlyMessageViewHolder(itemView) {

    private val viewType = MessageItemType.MESSAGE_BASIC

    private var senderIconView: ImageView = itemView.findViewById(R.id.iv_sender_icon)

    override fun bindMessage(
        index: Int,
        imageBaseUrl: String,
        message: BaseMessage,
        presenter: MessageItemPresenter
    ) {
        // Runs the parent binding first, so the flag, title and click handling are set before the
        // icon.
        super.bindMessage(index, imageBaseUrl, message, presenter)
        // Only a BasicMessage carries a sender icon, so other message types skip the image load.
        if (message is BasicMessage) {
            // The brand placeholder drawable is passed along with the icon path and base URL.
            senderIconView.loadImage(imageBaseUrl, message.senderIcon, R.drawable.img_brand_logo_placeholder)
        }
    }
}
