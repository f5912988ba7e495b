package factories;

import dagger.android.AndroidInjector;
import ht.spotlig.rakutenchk.wear.WearMessageReceiverService;

/**
 * Injection scope of one WearMessageReceiverService; the graph builds it through its Builder.
 */
public interface WearServiceSubcomponent extends AndroidInjector<WearMessageReceiverService> {

    interface Builder extends AndroidInjector.Factory<WearMessageReceiverService> {
    }
}
