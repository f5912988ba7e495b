/*
 * Carries the settings of a web window (resource ids, title, URL, log label, header and trail
 * flags, extra headers, trigger point) through a Parcel so it can be passed between Android
 * components. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order.
 * Booleans go into the Parcel as ints.
 */
package com.valvilio.check.lib.web

import android.os.Parcel
import android.os.Parcelable

import app.util.INVALID_VALUE

import com.valvilio.check.lib.monitoring.analytics.TriggerPoint

import kotlin.jvm.JvmField

/**
 * Resource ids default to Int.INVALID_VALUE rather than 0 when not set.
 */
class WebWindowOptions(
        @JvmField var titleResId: Int = Int.INVALID_VALUE,
        @JvmField var urlResId: Int = Int.INVALID_VALUE,
        @JvmField var title: String? = null,
        @JvmField var logLabel: String? = null,
        @JvmField var url: String? = null,
        @JvmField var withHeaders: Boolean = false,
        @JvmField var withTrails: Boolean = false,
        @JvmField var extraHeaders: Array<String>? = null,
        @JvmField var triggerPoint: TriggerPoint? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Fields are written in the exact order createFromParcel reads them, so adding, removing or
     * reordering a field means changing both methods together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(titleResId)
        out.writeInt(urlResId)
        out.writeString(title)
        out.writeString(logLabel)
        out.writeString(url)
        // Parcel has no boolean writer here, so true is stored as 1 and false as 0; the reader
        // treats any nonzero int as true.
        out.writeInt(if (withHeaders) 1 else 0)
        out.writeInt(if (withTrails) 1 else 0)
        out.writeStringArray(extraHeaders)
        // The trigger point is written with its own class name, so readParcelable can rebuild it
        // only with a class loader that can find that class.
        out.writeParcelable(triggerPoint, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebWindowOptions> {
            // Reads mirror writeToParcel one to one; a null title, URL or header array comes back
            // as null, not as an empty value.
            override fun createFromParcel(parcel: Parcel): WebWindowOptions {
                return WebWindowOptions(
                        titleResId = parcel.readInt(),
                        urlResId = parcel.readInt(),
                        title = parcel.readString(),
                        logLabel = parcel.readString(),
                        url = parcel.readString(),
                        withHeaders = parcel.readInt() != 0,
                        withTrails = parcel.readInt() != 0,
                        extraHeaders = parcel.createStringArray(),
                        triggerPoint = parcel.readParcelable(WebWindowOptions::class.java.classLoader)
                )
            }

            // Needed by the Parcelable contract for arrays of this type; slots start as null.
            override fun newArray(size: Int): Array<WebWindowOptions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
