package app.inject;

import app.deeplink.UrlRouter;
import app.monitoring.MissionTriggerProcessor;

/**
 * Writes the tutorial completion dialog's injected fields.
 */
public final class TutorialCompletionDialogInjector {

  private TutorialCompletionDialogInjector() {
  }

  public static void injectMissionTriggerProcessor(TutorialCompletionDialog instance, MissionTriggerProcessor processor) {
    instance.missionTriggerProcessor = processor;
  }

  public static void injectUrlRouter(TutorialCompletionDialog instance, UrlRouter router) {
    instance.urlSchemeHandler = router;
  }
}
