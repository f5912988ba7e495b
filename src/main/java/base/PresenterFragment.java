package base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.maps.SupportMapFragment;
import com.valvilio.check.lib.monitoring.MonitoringDefaults;

import app.mvp.PresenterBinder;

import ht.spotlig.lib.mvp.presenter.Presenter;

import mvp.MvpView;

import navigation.FragmentFactory;
import navigation.IntentFactory;

/**
 * The map screens' base: a map fragment (the map comes through getMapAsync) for a presenter of type
 * T with view V and parameters P. LocationFragment builds on it. Injection runs in onAttach, the
 * presenter gets the parameters, the saved state and this view in onCreate, and loses the view in
 * onDestroy.
 */
public abstract class PresenterFragment<T extends Presenter<V, P>, V extends MvpView, P extends Parcelable>
        extends SupportMapFragment implements MvpView, MonitoringDefaults {

    T presenter;

    protected IntentFactory intentFactory;

    protected FragmentFactory fragmentFactory;

    public T getPresenter() {
        return presenter;
    }

    /**
     * Read from the arguments on each call; null when parseParams finds none.
     */
    public P getParams() {
        return parseParams(getArguments());
    }

    protected P parseParams(Bundle arguments) {
        return null;
    }

    protected abstract void injectDependencies(Context context);

    @Override
    public void onAttach(Context context) {
        injectDependencies(context);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PresenterBinder.INSTANCE.attach(presenter, this, getParams(), savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveState(outState);
    }

    @Override
    public void onDestroy() {
        PresenterBinder.INSTANCE.detach(presenter, this);
        super.onDestroy();
    }

    /**
     * Sets the presenter the component provides; it must run before onCreate.
     */
    public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void injectPresenter(
            PresenterFragment<T, V, P> fragment, T presenter) {
        fragment.presenter = presenter;
    }

    public static void injectIntentFactory(PresenterFragment<?, ?, ?> fragment, IntentFactory intentFactory) {
        fragment.intentFactory = intentFactory;
    }

    public static void injectFragmentFactory(PresenterFragment<?, ?, ?> fragment, FragmentFactory fragmentFactory) {
        fragment.fragmentFactory = fragmentFactory;
    }
}
