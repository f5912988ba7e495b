package app.base;

import app.injection.DelegatingInjector;
import navigation.FragmentFactory;
import navigation.IntentFactory;

/**
 * Writes the injected fields of an InjectableFragment or an InjectableSupportFragment (the
 * dialogs' base).
 */
public final class FragmentInjection {

    private FragmentInjection() {
    }

    public static void injectInjector(InjectableFragment instance, DelegatingInjector androidInjector) {
        instance.androidInjector = androidInjector;
    }

    public static void injectIntentFactory(InjectableFragment instance, IntentFactory intentFactory) {
        instance.intentFactory = intentFactory;
    }

    public static void injectFragmentFactory(InjectableFragment instance, FragmentFactory fragmentFactory) {
        instance.fragmentFactory = fragmentFactory;
    }

    public static void injectInjector(InjectableSupportFragment instance, DelegatingInjector androidInjector) {
        instance.androidInjector = androidInjector;
    }

    public static void injectIntentFactory(InjectableSupportFragment instance, IntentFactory intentFactory) {
        instance.intentFactory = intentFactory;
    }

    public static void injectFragmentFactory(InjectableSupportFragment instance, FragmentFactory fragmentFactory) {
        instance.fragmentFactory = fragmentFactory;
    }
}
