package app.base;

import events.Tracker;
import navigation.FragmentFactory;
import navigation.IntentFactory;

/**
 * Writes the injected fields of an InjectablePreferenceFragment.
 */
public final class FragmentInjectors {

    private FragmentInjectors() {
    }

    public static void injectEventTracker(InjectablePreferenceFragment instance, Tracker triggerable) {
        instance.triggerable = triggerable;
    }

    public static void injectIntentFactory(InjectablePreferenceFragment instance, IntentFactory intentFactory) {
        instance.intentFactory = intentFactory;
    }

    public static void injectFragmentFactory(InjectablePreferenceFragment instance, FragmentFactory fragmentFactory) {
        instance.fragmentFactory = fragmentFactory;
    }
}
