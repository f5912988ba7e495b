package factories;

import dagger.android.AndroidInjector;
import ht.spotlig.rakutenchk.fcm.FcmRegistrationService;

/**
 * Injection scope of one FcmRegistrationService; the graph builds it through its Builder.
 */
public interface FcmRegistrationServiceSubcomponent extends AndroidInjector<FcmRegistrationService> {

    interface Builder extends AndroidInjector.Factory<FcmRegistrationService> {
    }
}
