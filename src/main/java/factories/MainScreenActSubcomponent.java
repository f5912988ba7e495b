package factories;

import dagger.android.AndroidInjector;
import ht.spotlig.rcheck.app.main.MainScreenAct;

/**
 * Injection scope of one MainScreenAct; the graph builds it through its Builder.
 */
public interface MainScreenActSubcomponent extends AndroidInjector<MainScreenAct> {

    interface Builder extends AndroidInjector.Factory<MainScreenAct> {
    }
}
