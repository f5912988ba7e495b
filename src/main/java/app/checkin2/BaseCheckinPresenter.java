package app.checkin2;

import android.os.Parcelable;

import app.checkin.CheckinMode;
import evnora.ResultView;
import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import mvp.MvpView;

/**
 * Base of the dual check-in screens' presenters: holds the check-in the flow runs for (from the
 * screen's parameters), tells whether a session was started, and keeps the hosting activity, which
 * attaches itself through attachHost, to hand it the next step of the flow.
 */
public class BaseCheckinPresenter<V extends MvpView, P extends Parcelable> extends BasePresenter<V, P>
        implements EvnoRaPresenter<V, P> {

    /**
     * One session service runs for the whole app, so whether a flow started it is shared by the
     * presenters of the activity and of its screens.
     */
    private static volatile boolean sessionStarted = false;

    private final EvnoRaPresenter.Parameters parameters = EvnoRaPresenter.Parameters.create();

    private ResultView host;

    @Override
    public boolean consumeParcelable(P parcelable) {
        if (parcelable instanceof EvnoRaPresenter.Parameters) {
            parameters.copyFrom((EvnoRaPresenter.Parameters) parcelable);
            return true;
        }
        return super.consumeParcelable(parcelable);
    }

    @Override
    public CheckinSuccess getCheckinSuccess() {
        return parameters.getCheckinSuccess();
    }

    /**
     * The settings of the check-in's kind (store or vehicle); null without a check-in.
     */
    @Override
    public CheckinMode.ModeSettings getCheckinState() {
        final CheckinSuccess success = getCheckinSuccess();
        if (success == null || success.getType() == null) {
            return null;
        }
        return CheckinMode.findSettings(success.getType().getValue());
    }

    @Override
    public boolean isSessionActive() {
        return sessionStarted;
    }

    protected static void setSessionStarted(boolean started) {
        sessionStarted = started;
    }

    /**
     * The hosting activity attaches itself here; a view of another kind is not kept.
     */
    @Override
    public void attachHost(V view) {
        if (view instanceof ResultView) {
            host = (ResultView) view;
        }
    }

    /**
     * Called as the screen detaches: the host is let go.
     */
    @Override
    public void release() {
        host = null;
    }

    protected ResultView getHost() {
        return host;
    }
}
