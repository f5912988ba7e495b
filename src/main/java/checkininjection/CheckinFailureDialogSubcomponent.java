package checkininjection;

import dagger.android.AndroidInjector;
import app.checkin3.CheckinFailureDialog;

/**
 * Injection scope of one CheckinFailureDialog; the graph builds it through its Builder.
 */
public interface CheckinFailureDialogSubcomponent extends AndroidInjector<CheckinFailureDialog> {

    interface Builder extends AndroidInjector.Factory<CheckinFailureDialog> {
    }
}
