/*
 * Builds MessagesFragment instances that carry MessagesPresenter.Parameters, attached through
 * attachParcelable.
 */
package app.messages2

import android.os.Parcelable
import app.deeplink.AppUtils.attachParcelable
import app.watcher.SubMessagesFragment
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessagesPresenter

class MessagesFragment : SubMessagesFragment() {

    companion object {
        fun newInstance(parameters: MessagesPresenter.Parameters) =
            attachParcelable(MessagesFragment(), parameters)

        @JvmStatic
        fun<T: Parcelable> newInstanceOrDefault(params: T) : MessagesFragment {
            // A Parcelable of any other type is replaced by default Parameters, so the safe cast
            // never throws on a wrong type.
            val parameters = (params as? MessagesPresenter.Parameters)
                ?: MessagesPresenter.Parameters()

            return newInstance(parameters)
        }
    }
}
