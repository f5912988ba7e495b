/*
 * Declares the messages screen presenter, which is bound to a MessageTabsView and launched with
 * Parcelable Parameters naming a tab, a message and whether to open details. Parameters are
 * flattened as two longs and an int flag, and MessagesParametersCreator rebuilds them in that same
 * order.
 */
package ht.spotlig.rcheck.feature.messages.internal.messages.presenter

import android.os.Parcel
import android.os.Parcelable
import ht.spotlig.lib.mvp.presenter.Presenter
import util.minLongValue
import messages.view.MessageTabsView

/**
 * Presenter for messages screen.
 */
interface MessagesPresenter : Presenter<MessageTabsView, MessagesPresenter.Parameters> {

    data class Parameters(
        val tabId: Long = Long.minLongValue,
        val messageId: Long = Long.minLongValue,
        val openDetails: Boolean = false
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Fields are written in a fixed order (tab, message, flag) that createFromParcel reads
         * back. Swapping either side would silently exchange tabId and messageId, since both are
         * longs.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(tabId)
            out.writeLong(messageId)
            out.writeInt(if (openDetails) 1 else 0)
        }

        class MessagesParametersCreator : Parcelable.Creator<Parameters> {
            override fun createFromParcel(parcel: Parcel): Parameters {
                // The boolean travels as an int, so any nonzero value reads as true and the 1
                // written for openDetails round-trips.
                return Parameters(parcel.readLong(), parcel.readLong(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Parameters?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = MessagesParametersCreator()
        }
    }

    /**
     * Reloads the message list.
     *
     * @param forceReload Whether to force the reload.
     */
    fun reload(forceReload: Boolean)

    fun requestReload()
}
