package base;

import android.os.Parcelable;

import com.google.android.gms.maps.SupportMapFragment;

import ht.spotlig.lib.mvp.presenter.Presenter;

import mvp.MvpView;

/**
 * The map screens' base: a map fragment (the map comes through getMapAsync) for a presenter of type
 * T with view V and parameters P. LocationFragment builds on it.
 */
public abstract class PresenterFragment<T extends Presenter<V, P>, V extends MvpView, P extends Parcelable>
        extends SupportMapFragment {
}
