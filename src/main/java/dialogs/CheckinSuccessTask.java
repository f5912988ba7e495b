package dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import events.Loggable;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;

import navigation.IntentFactory;

import tasks.CheckinTask;

/**
 * A check-in that needs the dual (session) check-in next: its screen is opened.
 */
public class CheckinSuccessTask extends CheckinTask {

    private final IntentFactory intentFactory;
    private final CheckinSuccess checkinSuccess;

    public CheckinSuccessTask(@NonNull Loggable loggable, IntentFactory intentFactory, CheckinSuccess checkinSuccess) {
        super(loggable);
        this.intentFactory = intentFactory;
        this.checkinSuccess = checkinSuccess;
    }

    @Override
    public boolean isHighPriority() {
        return true;
    }

    @Override
    protected DialogFragment createDialog(@NonNull Context context) {
        return null;
    }

    @Override
    protected void onShown(@NonNull Context context) {
        EvnoRaPresenter.Parameters parameters = EvnoRaPresenter.Parameters.create().setCheckinSuccess(checkinSuccess);
        context.startActivity(intentFactory.create(R.string.scheme_open_dual_checkin, context, parameters));
    }
}
