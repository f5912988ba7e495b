/*
 * Builds MissionTriggerResponseProcessor instances from five providers. Each get() takes one value
 * from every provider and constructs a new processor, so processors are never reused here, while
 * whether their dependencies are shared depends on the providers. create() and the constructor
 * take the providers in the same order that newInstance() passes them on: trigger processor, guide
 * configurer, tutorial API, activity watcher, Loggable.
 */
package app.monitoring;

import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor;

import api.TutorialMissionApi;

import events.Loggable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MissionTriggerResponseProcessor_Factory implements Factory<MissionTriggerResponseProcessor> {
    /**
     * Declared in a different order from the constructor parameters; the constructor assigns them
     * by name, so only the parameter order matters to callers.
     */
    private final Provider<ActivityWatcher> activityWatcherProvider;
    private final Provider<MissionGuideConfigurer> guideConfigurerProvider;
    private final Provider<Loggable> loggableProvider;
    private final Provider<MissionTriggerProcessor> missionTriggerProcessorProvider;
    private final Provider<TutorialMissionApi> tutorialApiProvider;

    public MissionTriggerResponseProcessor_Factory(Provider<MissionTriggerProcessor> processorProvider, Provider<MissionGuideConfigurer> configurerProvider, Provider<TutorialMissionApi> apiProvider, Provider<ActivityWatcher> watcherProvider, Provider<Loggable> logProvider) {
        this.missionTriggerProcessorProvider = processorProvider;
        this.guideConfigurerProvider = configurerProvider;
        this.tutorialApiProvider = apiProvider;
        this.activityWatcherProvider = watcherProvider;
        this.loggableProvider = logProvider;
    }

    @Override
    public MissionTriggerResponseProcessor get() {
        // Provider get() calls run left to right, so the trigger processor is obtained before the
        // guide configurer, and a throwing provider stops construction.
        return newInstance(this.missionTriggerProcessorProvider.get(), this.guideConfigurerProvider.get(), this.tutorialApiProvider.get(), this.activityWatcherProvider.get(), this.loggableProvider.get());
    }

    public static MissionTriggerResponseProcessor_Factory create(Provider<MissionTriggerProcessor> processorProvider, Provider<MissionGuideConfigurer> configurerProvider, Provider<TutorialMissionApi> apiProvider, Provider<ActivityWatcher> watcherProvider, Provider<Loggable> logProvider) {
        return new MissionTriggerResponseProcessor_Factory(processorProvider, configurerProvider, apiProvider, watcherProvider, logProvider);
    }

    public static MissionTriggerResponseProcessor newInstance(MissionTriggerProcessor missionTriggerProcessor, MissionGuideConfigurer missionGuideConfigurer, TutorialMissionApi tutorialMissionApi, ActivityWatcher activityWatcher, Loggable loggable) {
        return new MissionTriggerResponseProcessor(missionTriggerProcessor, missionGuideConfigurer, tutorialMissionApi, activityWatcher, loggable);
    }
}
