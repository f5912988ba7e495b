/*
 * Defines the presenter contract for a login flow shown on a SettingsView: receiving an access
 * token, launching login or authorization from an Activity, and checking login and progress state.
 * Parameters is written to a Parcel by hand, with each Boolean stored as an int of 1 or 0, so
 * createFromParcel must read the fields in the same order writeToParcel writes them.
 */
package ht.spotlig.rcheck.feature.login.internal.login.presenter

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.logout.SettingsView
import ht.spotlig.lib.mvp.presenter.Presenter

interface LoginPresenter : Presenter<SettingsView, LoginPresenter.Parameters> {
    fun onAccessToken(accessToken: String)
    fun launchLogin(activity: Activity)
    fun isLoggedIn(): Boolean
    fun dismiss()
    fun isLoginInProgress(): Boolean
    fun startAuthorization(activity: Activity, activityOptions: Bundle?)
    class Parameters @JvmOverloads constructor(
        @get:JvmName("isFullAuth") val fullAuth: Boolean = true,
        val urlScheme: String? = null,
        val nodeId: String? = null,
        val requestId: Long = 0,
        @get:JvmName("isLaunchIdsdk") val launchIdsdk: Boolean = false
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = LoginParametersCreator()

            private class LoginParametersCreator : Parcelable.Creator<Parameters> {
                override fun newArray(size: Int) = arrayOfNulls<Parameters>(size)

                override fun createFromParcel(parcel: Parcel): Parameters {
                    return Parameters(
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readLong(),
                        parcel.readInt() != 0
                    )
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (fullAuth) 1 else 0)
            // Null strings are written as they are, and readString returns them as null.
            out.writeString(urlScheme)
            out.writeString(nodeId)
            out.writeLong(requestId)
            out.writeInt(if (launchIdsdk) 1 else 0)
        }
    }
}
