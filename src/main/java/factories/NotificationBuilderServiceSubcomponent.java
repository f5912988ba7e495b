package factories;

import dagger.android.AndroidInjector;
import ht.spotlig.rakutenchk.notification.NotificationBuilderService;

/**
 * Injection scope of one NotificationBuilderService; the graph builds it through its Builder.
 */
public interface NotificationBuilderServiceSubcomponent extends AndroidInjector<NotificationBuilderService> {

    interface Builder extends AndroidInjector.Factory<NotificationBuilderService> {
    }
}
