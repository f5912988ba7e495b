/*
 * Final activity over LotteryHistoryActImpl that supplies the app-wide component taken from the
 * application object.
 */
package ht.spotlig.rcheck.ticket;

import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.LotteryHistoryActImpl;

public final class LotteryHistoryAct extends LotteryHistoryActImpl {

    @Override
    public AppComponent getAppComponent() {
        // Fails with ClassCastException unless the application implements ComponentProvider.
        return ((ComponentProvider)getApplication()).getAppComponent();
    }
}
