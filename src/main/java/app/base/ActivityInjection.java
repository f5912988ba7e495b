package app.base;

import app.injection.DelegatingInjector;
import navigation.FragmentFactory;
import navigation.IntentFactory;

/**
 * Writes the injected fields of an InjectableActivity.
 */
public final class ActivityInjection {

    private ActivityInjection() {
    }

    public static void injectInjector(InjectableActivity instance, DelegatingInjector androidInjector) {
        instance.androidInjector = androidInjector;
    }

    public static void injectIntentFactory(InjectableActivity instance, IntentFactory intentFactory) {
        instance.intentFactory = intentFactory;
    }

    public static void injectFragmentFactory(InjectableActivity instance, FragmentFactory fragmentFactory) {
        instance.fragmentFactory = fragmentFactory;
    }
}
