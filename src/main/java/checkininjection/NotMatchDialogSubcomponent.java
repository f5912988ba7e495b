package checkininjection;

import dagger.android.AndroidInjector;
import app.checkin3.NotMatchDialogFragment;

/**
 * Injection scope of one NotMatchDialogFragment; the graph builds it through its Builder.
 */
public interface NotMatchDialogSubcomponent extends AndroidInjector<NotMatchDialogFragment> {

    interface Builder extends AndroidInjector.Factory<NotMatchDialogFragment> {
    }
}
