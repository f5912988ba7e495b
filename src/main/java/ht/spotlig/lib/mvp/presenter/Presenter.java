/*
 * Contract for presenters that views attach to and detach from, with Bundle state saving and a
 * Parcelable hand-off; ViewAction is the per-view callback.
 */
package ht.spotlig.lib.mvp.presenter;

import android.os.Bundle;
import android.os.Parcelable;

import mvp.MvpView;

public interface Presenter<V extends MvpView, P extends Parcelable> {

    void attachView(V view);

    void detachView(V view);

    boolean consumeParcelable(P parcelable);

    void onSaveState(Bundle outState);

    void onRestoreState(Bundle savedState);

    interface ViewAction<V> {
        void apply(V view);
    }
}
