package checkininjection;

import dagger.android.AndroidInjector;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog.ShowPointsDialog;

/**
 * Injection scope of one ShowPointsDialog; the graph builds it through its Builder.
 */
public interface ShowPointsDialogSubcomponent extends AndroidInjector<ShowPointsDialog> {

    interface Builder extends AndroidInjector.Factory<ShowPointsDialog> {
    }
}
