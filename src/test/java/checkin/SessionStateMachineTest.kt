package checkin

import android.os.Looper
import app.beacon.BeaconMonitor
import app.pipeline.StageCallbacks
import app.pipeline.StageListener
import checkin2.FiniteStateMachine
import checkin2.IncrementStrikesTransition
import checkin2.ResetStrikesTransition
import events.EventCategory
import events.Loggable
import events.Screen
import events.UserAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stages.BasicStage

/**
 * The dual check-in session's state machine as the session service builds it (start stage, event
 * transitions that update the session counters, a final stage): events move it from stage to
 * stage on the main thread, a final stage completes it, and an event a stage does not answer is
 * reported and ends it.
 */
@RunWith(RobolectricTestRunner::class)
class SessionStateMachineTest {

    private val errors = ArrayList<Throwable?>()
    private val entered = ArrayList<Int>()
    private var monitor: BeaconMonitor? = null
    private var machine: StageListener<BeaconMonitor>? = null

    private val loggable = object : Loggable {
        override fun log(screen: Screen?, category: EventCategory?, action: UserAction?, label: String?,
                         attribute: String?, staticAttr: Boolean) {}
        override fun logException(throwable: Throwable?) { errors.add(throwable) }
    }

    private fun stage(id: Int) = BasicStage.Builder<BeaconMonitor>(id).withHooks(object : StageCallbacks<BeaconMonitor> {
        override fun onBegin(context: BeaconMonitor, listener: StageListener<BeaconMonitor>) {
            entered.add(id)
            monitor = context
            if (id == 0) listener.onStage(0, context)
        }
        override fun onEnd(context: BeaconMonitor, listener: StageListener<BeaconMonitor>) {}
    })

    private fun start(): io.reactivex.observers.TestObserver<Boolean> {
        val fsm = FiniteStateMachine.Builder(loggable)
            .setStartState(0, stage(0).addConstantTransition(0, 1).makeTerminal().build())
            .addState(1, stage(1).addTransition(10, ResetStrikesTransition(1)).addTransition(11, IncrementStrikesTransition(1))
                .addConstantTransition(13, 15).build())
            .addState(15, stage(15).build())
            .build()
        machine = fsm
        val observer = (fsm as FiniteStateMachine).start().test()
        shadowOf(Looper.getMainLooper()).idle()
        return observer
    }

    @Test
    fun eventsMoveThroughStagesUntilTheFinalOne() {
        val observer = start()
        machine!!.onStage(11, monitor!!)
        machine!!.onStage(11, monitor!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, monitor!!.strikes)
        machine!!.onStage(10, monitor!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, monitor!!.strikes)
        observer.assertNotComplete()

        machine!!.onStage(13, monitor!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0, 1, 1, 1, 1, 15), entered)
        observer.assertComplete()
        assertTrue(errors.isEmpty())
    }

    @Test
    fun anUnansweredEventIsReportedAndEndsTheSession() {
        val observer = start()
        machine!!.onStage(99, monitor!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(errors.single() is IllegalStateException)
        observer.assertComplete()
    }
}
