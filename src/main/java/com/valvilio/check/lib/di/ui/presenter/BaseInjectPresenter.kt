/*
 * An open BasePresenter subclass that adds no members and only fixes its generic bounds.
 */
package com.valvilio.check.lib.di.ui.presenter

import android.os.Parcelable
import ht.spotlig.lib.mvp.presenter.BasePresenter
import mvp.MvpView

open class BaseInjectPresenter<PV: MvpView, P: Parcelable>: BasePresenter<PV, P>()
