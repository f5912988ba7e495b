package missionguide;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.monitoring.MissionSession;
import com.valvilio.check.lib.monitoring.analytics.Trigger;
import events.Screen;
import events.UserAction;
import ht.spotlig.rcheck.api.model.TutorialMission;
import ht.spotlig.rcheck.api.model.TutorialMissionStep;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.CompletedMissionTrigger;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTrigger;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.NextMissionStepTrigger;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mission guide's rule: a session starts on the start trigger, each step is done by the
 * user's action on the screen its step names (by label), in order, and the last one completes the
 * mission.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionSessionTest {

    private static TutorialMissionStep step(String screen, String action) {
        TutorialMissionStep step = new TutorialMissionStep();
        step.setScreen(screen);
        step.setAction(action);
        return step;
    }

    @Test
    public void stepsAdvanceInOrderAndTheLastCompletesTheMission() {
        TutorialMission mission = new TutorialMission();
        mission.setId(7);
        TutorialMissionStep openStore = step("StoreDetail", "Open");
        TutorialMissionStep tap = step("StoreDetail", "Press");
        mission.setSteps(Arrays.asList(openStore, tap));
        MissionSession session = new MissionSession(mission, null);

        Trigger opened = new Trigger(Screen.STORE_INFO, UserAction.OPEN, null, null);
        Trigger tapped = new Trigger(Screen.STORE_INFO, UserAction.TAP, null, null);

        // Nothing counts before the session is started.
        assertNull(session.onTrigger(opened));

        MissionTrigger first = session.onTrigger(MissionSession.startTrigger);
        assertSame(openStore, ((NextMissionStepTrigger) first).getNextStep());
        // Out of order: the second step's action does nothing yet.
        assertNull(session.onTrigger(tapped));

        MissionTrigger second = session.onTrigger(opened);
        assertSame(tap, ((NextMissionStepTrigger) second).getNextStep());

        MissionTrigger done = session.onTrigger(tapped);
        assertTrue(done instanceof CompletedMissionTrigger);
        assertSame(mission, ((CompletedMissionTrigger) done).getMission());
        assertTrue(session.createAutomaticCompletion(tapped) != null);
    }
}
