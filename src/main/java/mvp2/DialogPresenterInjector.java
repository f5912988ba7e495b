/*
 * Assigns the given presenter straight to the bottom sheet's presenter field, replacing whatever
 * it held; the generic bounds make presenter, view and state types agree at compile time.
 */
package mvp2;

import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.Presenter;

import mvp.MvpView;

/**
 * Sets the injected presenter on an {@link MvpBottomSheetFragment}.
 */
public final class DialogPresenterInjector<T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> {

    public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void injectPresenter(MvpBottomSheetFragment<T, V, P> instance, T presenter) {
        instance.presenter = presenter;
    }

}
