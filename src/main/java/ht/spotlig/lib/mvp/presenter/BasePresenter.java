package ht.spotlig.lib.mvp.presenter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

import mvp.MvpView;

/**
 * Presenter base that keeps weak references to attached views and passes lifecycle events on
 * through LifecycleDelegate.
 */
public abstract class BasePresenter<PV extends MvpView, P extends Parcelable> extends LifecycleDelegate implements Presenter<PV, P> {

    /**
     * Views are stored with a WeakReference, keyed by their hash code.
     * Applications should call attachView and detachView to keep this reference updated.
     */
    private final SparseArray<WeakReference<PV>> views = new SparseArray<>();

    @Override
    public final void attachView(final PV view) {
        // Views with equal hash codes share one slot, so attaching the second replaces the first.
        views.put(view.hashCode(), new WeakReference<>(view));
    }

    @Override
    public final void detachView(final PV view) {
        // Removal is by hash code, so any view with the same hash code as the given one is
        // detached.
        views.remove(view.hashCode());
    }

    @Override
    public void onSaveState(final Bundle outState) {
        // no-op
    }

    @Override
    public void onRestoreState(final Bundle savedState) {
        // no-op
    }

    @Override
    public boolean consumeParcelable(final P parcelable) {
        return false;
    }

    /**
     * Calls {@link ViewAction#apply(Object)} sequentially for each attached view that is still alive.
     *
     * @param action the {@link ViewAction} to apply to each view.
     */
    protected final void forEachView(final ViewAction<PV> action) {
        // Views that were garbage collected stay in the array until detachView is called; this
        // loop only skips them.
        for (int i = 0; i < views.size(); i++) {
            final PV view = views.get(views.keyAt(i)).get();
            if (view != null) {
                action.apply(view);
            }
        }
    }
}
