package factories;

import dagger.android.AndroidInjector;
import ht.spotlig.rakutenchk.app.StartAct;

/**
 * Injection scope of one StartAct; the graph builds it through its Builder.
 */
public interface StartActSubcomponent extends AndroidInjector<StartAct> {

    interface Builder extends AndroidInjector.Factory<StartAct> {
    }
}
