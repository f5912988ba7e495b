package checkininjection;

import dagger.android.AndroidInjector;
import app.checkin3.OverhastyDialogFragment;

/**
 * Injection scope of one OverhastyDialogFragment; the graph builds it through its Builder.
 */
public interface OverhastyDialogSubcomponent extends AndroidInjector<OverhastyDialogFragment> {

    interface Builder extends AndroidInjector.Factory<OverhastyDialogFragment> {
    }
}
