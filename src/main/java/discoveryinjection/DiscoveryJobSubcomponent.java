package discoveryinjection;

import dagger.android.AndroidInjector;
import ht.spotlig.rcheck.lib.discovery.discovery.DiscoveryJob;

/**
 * Injection scope of one DiscoveryJob; the graph builds it through its Builder.
 */
public interface DiscoveryJobSubcomponent extends AndroidInjector<DiscoveryJob> {

    interface Builder extends AndroidInjector.Factory<DiscoveryJob> {
    }
}
