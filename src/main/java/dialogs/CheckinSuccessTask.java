package dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import events.Loggable;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.feature.ivdn.internal.ivdn.presenter.IvdnTosPresenter;

import navigation.IntentFactory;

import tasks.CheckinTask;

/**
 * A check-in that needs the dual (session) check-in next: its screen is opened, or first the terms
 * screen when the server asks for the terms (its accept opens the dual screen).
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
        if (checkinSuccess.getRequiresIVDNTOS()) {
            context.startActivity(intentFactory.create(R.string.scheme_open_ivdn, context,
                    IvdnTosPresenter.Parameters.create().setCheckinSuccess(checkinSuccess)));
            return;
        }
        EvnoRaPresenter.Parameters parameters = EvnoRaPresenter.Parameters.create().setCheckinSuccess(checkinSuccess);
        context.startActivity(intentFactory.create(R.string.scheme_open_dual_checkin, context, parameters));
    }
}
