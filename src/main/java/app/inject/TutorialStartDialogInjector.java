package app.inject;

import app.monitoring.MissionTriggerProcessor;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

/**
 * Writes the tutorial start dialog's injected fields.
 */
public final class TutorialStartDialogInjector {

  private TutorialStartDialogInjector() {
  }

  public static void injectMissionTriggerProcessor(TutorialStartDialog instance, MissionTriggerProcessor processor) {
    instance.missionTriggerProcessor = processor;
  }

  public static void injectRPrefsModule(TutorialStartDialog instance, RPrefsModule prefs) {
    instance.rPrefsModule = prefs;
  }
}
