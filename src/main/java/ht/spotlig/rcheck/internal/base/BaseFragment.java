package ht.spotlig.rcheck.internal.base;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import mvp.MvpView;

/**
 * Base of the older presenter fragments, as internal.base.BaseActivity is of the screens: the
 * parameters are read from the arguments, the presenter is made from them in onCreate, and the
 * fragment is attached to it as its view until onDestroy.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseFragment extends Fragment {

    private Presenter presenter;

    protected abstract Presenter createPresenter(Parcelable parameters);

    protected abstract Parcelable getParametersFromBundle(Bundle bundle);

    /** Called once the parameters are read (bundle: the arguments they were read from). */
    protected void onParametersRestored(Bundle bundle, Parcelable parameters) {
    }

    protected abstract Analytics.Screen getScreenName();

    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Parcelable parameters = getParametersFromBundle(getArguments());
        presenter = createPresenter(parameters);
        presenter.attachView((MvpView) this);
        if (savedInstanceState != null) {
            presenter.onRestoreState(savedInstanceState);
        }
        onParametersRestored(getArguments(), parameters);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveState(outState);
    }

    @Override
    public void onDestroy() {
        presenter.detachView((MvpView) this);
        super.onDestroy();
    }
}
