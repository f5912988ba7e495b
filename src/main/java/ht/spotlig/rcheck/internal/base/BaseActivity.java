package ht.spotlig.rcheck.internal.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.internal.di.AppComponent;
import mvp.MvpView;

/**
 * Base of the older presenter screens: the parameters are read from the launch intent
 * (parseIntent, by default parseParameters), the presenter is made from them (createPresenter, by
 * default providePresenter) in onCreate, and the activity is attached to it as its view until
 * onDestroy. Subclasses take their presenters from the graph their ComponentProvider hands out; one
 * that makes none (it finishes for want of parameters) has no presenter.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseActivity<P extends Presenter, A extends Parcelable>
        extends ht.spotlig.rcheck.internal.activity.BaseActivity {

    private P presenter;

    public abstract AppComponent getAppComponent();

    protected AppComponent getComponent() {
        return getAppComponent();
    }

    protected A parseParameters(Intent intent) {
        return null;
    }

    protected P providePresenter(A parameters) {
        return null;
    }

    protected Parcelable parseIntent(Intent intent) {
        return parseParameters(intent);
    }

    protected P createPresenter(A parameters) {
        return providePresenter(parameters);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter((A) parseIntent(getIntent()));
        if (presenter == null) {
            return;
        }
        presenter.attachView((MvpView) this);
        if (savedInstanceState != null) {
            presenter.onRestoreState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView((MvpView) this);
        }
        super.onDestroy();
    }
}
