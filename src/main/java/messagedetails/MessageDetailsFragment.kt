package messagedetails

import app.deeplink.AppUtils
import app.messagedetails.OngoingMessageFragment
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter

class MessageDetailsFragment : OngoingMessageFragment() {

    companion object {
        /**
         * Parameters are attached as a parcelable, not passed through the constructor.
         */
        fun newInstance(params: MessageDetailsPresenter.Parameters): MessageDetailsFragment =
            AppUtils.attachParcelable(MessageDetailsFragment().apply { setShowsDialog(true) }, params)
    }
}
