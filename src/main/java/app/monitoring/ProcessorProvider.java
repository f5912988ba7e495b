/*
 * Factory for MissionGuideConfigurer: each get() pulls one MissionTriggerProcessor, the type
 * PrefsProvider produces, from the wrapped provider and constructs a new configurer around it.
 * create() wraps the constructor; newInstance() builds one directly without providers.
 */
package app.monitoring;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProcessorProvider implements Factory<MissionGuideConfigurer> {
    private final Provider<MissionTriggerProcessor> missionTriggerProcessorProvider;

    public ProcessorProvider(Provider<MissionTriggerProcessor> processorProvider) {
        missionTriggerProcessorProvider = processorProvider;
    }

    @Override
    public MissionGuideConfigurer get() {
        return newInstance(missionTriggerProcessorProvider.get());
    }

    public static ProcessorProvider create(Provider<MissionTriggerProcessor> processorProvider) {
        return new ProcessorProvider(processorProvider);
    }

    public static MissionGuideConfigurer newInstance(MissionTriggerProcessor missionTriggerProcessor) {
        return new MissionGuideConfigurer(missionTriggerProcessor);
    }
}
