package factories;

import dagger.android.AndroidInjector;
import ht.spotlig.rakutenchk.fcm.FcmListenerService;

/**
 * Injection scope of one FcmListenerService; the graph builds it through its Builder.
 */
public interface FcmListenerServiceSubcomponent extends AndroidInjector<FcmListenerService> {

    interface Builder extends AndroidInjector.Factory<FcmListenerService> {
    }
}
