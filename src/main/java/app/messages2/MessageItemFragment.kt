/*
 * Builds MessageItemFragment instances that carry MessageItemPresenter.Parameters, attached
 * through attachParcelable.
 */
package app.messages2

import android.os.Parcelable
import app.deeplink.AppUtils.attachParcelable
import app.watcher.MessageListFragment
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter

class MessageItemFragment : MessageListFragment() {

    companion object {
        fun newInstance(parameters: MessageItemPresenter.Parameters) =
            attachParcelable(MessageItemFragment(), parameters)

        @JvmStatic
        fun<T: Parcelable> newInstanceOrDefault(params: T) : MessageItemFragment {
            // A Parcelable of any other type is dropped and default Parameters are used instead,
            // so a wrong type does not cause a cast failure.
            val parameters = (params as? MessageItemPresenter.Parameters)
                ?: MessageItemPresenter.Parameters()

            return newInstance(parameters)
        }
    }
}
