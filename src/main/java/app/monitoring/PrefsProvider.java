/*
 * Factory for MissionTriggerProcessor: each get() reads one RPrefsModule from the wrapped provider
 * and constructs a new processor with it. create() wraps the constructor, and newInstance() builds
 * a processor directly.
 */
package app.monitoring;

import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefsProvider implements Factory<MissionTriggerProcessor> {
    private final Provider<RPrefsModule> prefsProvider;

    public PrefsProvider(Provider<RPrefsModule> provider) {
        this.prefsProvider = provider;
    }

    @Override
    public MissionTriggerProcessor get() {
        return newInstance(prefsProvider.get());
    }

    public static PrefsProvider create(Provider<RPrefsModule> provider) {
        return new PrefsProvider(provider);
    }

    public static MissionTriggerProcessor newInstance(RPrefsModule rPrefsModule) {
        return new MissionTriggerProcessor(rPrefsModule);
    }
}
