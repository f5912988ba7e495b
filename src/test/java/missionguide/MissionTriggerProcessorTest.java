package missionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.monitoring.MissionTriggerProcessor;
import com.valvilio.check.lib.monitoring.analytics.Trigger;
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint;
import events.Screen;
import events.UserAction;
import ht.spotlig.rcheck.api.model.TutorialMission;
import ht.spotlig.rcheck.api.model.TutorialMissionStep;
import ht.spotlig.rcheck.app.tutorial.TutorialStartMission;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModuleFactory;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.CompletedMissionTrigger;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTrigger;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.NextMissionStepTrigger;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mission guide as the screens drive it: each screen reports its trigger point to
 * MissionTriggerProcessor.trackPoint, the running session turns the matching one into the next
 * step's guide and the last one into the completed mission, and a start tutorial that is left
 * for another mission is recorded as done.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionTriggerProcessorTest {

    @After
    public void tearDown() {
        MissionTriggerProcessor.SessionControl.stopSession();
        RxJavaPlugins.reset();
    }

    private static void track(MissionTriggerProcessor processor, TutorialMissionStep step) {
        Trigger trigger = new Trigger(Screen.fromLabel(step.getScreen()), UserAction.fromLabel(step.getAction()),
                step.getLabel(), step.getAttributes());
        processor.trackPoint(new TriggerPoint(trigger, null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startTutorialStepsAreGuidedThroughTrackPointAndRecordedWhenLeft() {
        // The trigger stream subscribes on Rx's single thread; run it in place so the order is fixed.
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        RPrefsModule prefs = RPrefsModuleFactory.newInstance(app);
        MissionTriggerProcessor processor = new MissionTriggerProcessor(prefs);
        List<MissionTrigger> guided = new ArrayList<>();
        processor.addTriggerListener(trigger -> guided.add(trigger));

        TutorialStartMission tutorial = TutorialStartMission.TutorialStartMissionFactory.create(app.getResources(), 42L, 7L, new long[] {100});
        processor.startSession(tutorial, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(processor.hasActiveSession());
        assertFalse(processor.isInMissionSession());

        List<TutorialMissionStep> steps = tutorial.getSteps();
        // The first step's guide shows as soon as the session starts.
        assertSame(steps.get(0), ((NextMissionStepTrigger) guided.get(0)).getNextStep());
        // A step reported out of order guides nothing.
        track(processor, steps.get(2));
        assertEquals(1, guided.size());

        track(processor, steps.get(0));
        track(processor, steps.get(1));
        assertSame(steps.get(2), ((NextMissionStepTrigger) guided.get(2)).getNextStep());

        // Leaving the tutorial for another mission records it as done.
        TutorialMission other = new TutorialMission();
        other.setId(100);
        TutorialMissionStep open = new TutorialMissionStep();
        open.setScreen(Screen.STORE_INFO.toString());
        open.setAction(UserAction.OPEN.toString());
        other.setSteps(Collections.singletonList(open));
        processor.startSession(other, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.isStartedTutorial());
        assertEquals(7, prefs.getTutorialId());
        assertTrue(processor.isInMissionSession());

        track(processor, open);
        assertTrue(guided.get(guided.size() - 1) instanceof CompletedMissionTrigger);
        assertFalse(processor.hasActiveSession());
    }
}
