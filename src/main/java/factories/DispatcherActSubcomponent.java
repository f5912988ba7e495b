package factories;

import dagger.android.AndroidInjector;
import ht.spotlig.rakutenchk.app.DispatcherAct;

/**
 * Injection scope of one DispatcherAct; the graph builds it through its Builder.
 */
public interface DispatcherActSubcomponent extends AndroidInjector<DispatcherAct> {

    interface Builder extends AndroidInjector.Factory<DispatcherAct> {
    }
}
