/*
 * Implements the nearby places presenter by extending BaseInjectPresenter, adding no members of
 * its own.
 */
package ht.spotlig.rcheck.feature.nearby.nearby.internal.impl.nearby.presenter

import com.valvilio.check.lib.di.ui.presenter.BaseInjectPresenter
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter
import mvp.MvpView

internal class NearbyPlacesPresenterImpl : BaseInjectPresenter<MvpView, NearbyPlacesPresenter.Parameters>(), NearbyPlacesPresenter
