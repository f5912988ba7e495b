package ht.spotlig.rcheck.feature.messages.internal.messages.presenter

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import ht.spotlig.lib.mvp.presenter.Presenter
import ht.spotlig.rcheck.api.model.BaseMessage
import util.minLongValue
import messages.view.MessagesView

/**
 * Presenter for one message list. Its Parameters are written to and read from a Parcel, so the
 * field order in writeToParcel and createFromParcel must stay in step.
 */
interface MessageItemPresenter : Presenter<MessagesView, MessageItemPresenter.Parameters> {

    /**
     * Tab ID.
     */
    val tabId: Long

    /**
     * Whether more messages can be loaded.
     */
    val canLoadMore: Boolean

    /**
     * Reloads the messages.
     *
     * @param forceReload Whether to force the reload.
     */
    fun reload(forceReload: Boolean)

    /**
     * Reloads the messages now, or when next started.
     */
    fun requestRefresh()

    /**
     * Loads more messages.
     */
    fun loadMore()

    /**
     * Loads the next page of messages.
     */
    fun loadNextPage()

    /**
     * Retries after a failed load.
     */
    fun retry()

    /**
     * Opens the message.
     *
     * @param activity Activity to open the message from.
     * @param message  Message to be shown.
     */
    fun <M : BaseMessage> openMessage(activity: Activity, message: M?)

    /**
     * Opens the details of message.
     *
     * @param activity Activity to open message details.
     * @param message  Message to be shown.
     */
    fun <M : BaseMessage> openMessageDetails(activity: Activity, message: M)

    /**
     * Updates a message in the message list.
     *
     * @param index   Index of the updated item.
     * @param message Updated message.
     */
    fun <M : BaseMessage> updateMessage(index: Int, message: M)

    /**
     * Shows mission details in activity.
     *
     * @param request Show mission details request.
     */
    fun showMissionDetails(request: ShowMissionDetailsRequest)

    /**
     * Shows mission details in fragment.
     *
     * @param fragment Host fragment.
     * @param request  Show mission details request.
     */
    fun showMissionDetailsInFragment(fragment: Fragment, request: ShowMissionDetailsRequest)

    data class Parameters(
        val tabId: Long = Long.minLongValue,
        val msgId: Long = Long.minLongValue,
        val openDetails: Boolean = false
    ) : Parcelable {
        override fun describeContents(): Int = 0

        // Order is tabId, msgId, then openDetails. The Creator reads the same order, so reordering
        // or adding a field here needs the same change there.
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(tabId)
            out.writeLong(msgId)
            // Parcel has no boolean write here, so the flag goes out as 1 or 0. On read, any
            // nonzero int means true.
            out.writeInt(if (openDetails) 1 else 0)
        }

        class MessageItemParametersCreator : Parcelable.Creator<Parameters> {
            override fun createFromParcel(parcel: Parcel): Parameters {
                // Reads must follow the write order. Two longs go first, so swapping them would
                // silently exchange tabId and msgId.
                return Parameters(parcel.readLong(), parcel.readLong(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Parameters?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = MessageItemParametersCreator()
        }
    }
}
