package checkin2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.beacon.BeaconMonitor;
import app.pipeline.StageEntry;
import app.pipeline.StageHandler;
import app.pipeline.StageListener;
import app.util2.Logger;
import events.Loggable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Collection;
import java.util.HashSet;

/**
 * This finite state machine is capable of ordered transitions from one
 * state to another.
 *
 */
public final class FiniteStateMachine implements StageListener<BeaconMonitor> {

    private static final String TAG = "i";

    // this is the collection of states that this machine holds
    private final Collection<StageEntry<BeaconMonitor>> transitions;

    /**
     * Set on subscribe and cleared by complete; while false, onStage refuses transitions.
     */
    private boolean started = false;
    private ObservableEmitter<Boolean> emitter = null;
    /**
     * The machine's own counters. Every handler gets this object, whatever monitor is passed to
     * startFrom or onStage.
     */
    private final BeaconMonitor initialState = new CheckinCounters();
    private StageHandler<BeaconMonitor> currentState;
    private final Loggable errorHandler;

    private FiniteStateMachine(StageHandler<BeaconMonitor> startState, Loggable errorHandler) {
        this.transitions = new HashSet<>();
        this.currentState = startState;
        this.errorHandler = errorHandler;
    }

    /**
     * This method operates as the subscription callback for the observable
     *
     * @param emitter is the emitter of the new subscription.
     */
    private void onSubscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        // Runs once per subscription, and a second subscriber replaces the first one's emitter.
        this.emitter = emitter;
        this.started = true;
        this.currentState.onEnter(this.initialState, this);
    }

    private synchronized boolean handleMessage(Message message) {
        // A message posted before completion or disposal is dropped once the machine has stopped.
        if (!this.started) return true;

        try {
            // arg1 carries the id given to onStage; the current handler's update returns the stage
            // actually entered.
            final int target = this.currentState.update(this.initialState, message.arg1);
            this.moveToState(target);
        } catch (IllegalStateException e) {
            this.errorHandler.logError(e);
            this.complete();
        }
        // Returning true marks the message as handled.
        return true;
    }

    /**
     * Perform the transition from one state and phase to another
     *
     * @param stateTarget is the new state we are supposed to be in
     */
    private void moveToState(int stateTarget) {

        StageHandler<BeaconMonitor> newHandler = null;
        for (StageEntry<BeaconMonitor> entry : this.transitions) {
            // With duplicate ids, the last match in HashSet iteration order wins, and that order
            // is not defined.
            if (entry.getId() == stateTarget) newHandler = entry.getHandler();
        }
        // Thrown before any exit or enter call, so the current state stays as it was.
        if (newHandler == null) throw new IllegalStateException("Does not have new state");

        // handling the exit from the state
        StageHandler<BeaconMonitor> lastState = this.currentState;

        // updating the new state
        this.currentState = newHandler;

        // running on the main thread right now
        lastState.onExit(this.initialState, this);
        // The old handler exits before the new one enters, and both get the same counters.
        newHandler.onEnter(this.initialState, this);

        // instances when the transition state leads to completion of the machine
        if (newHandler.isFinal()) this.complete();

        // notifying the emitter that the transition has occurred
        if (this.emitter != null) this.emitter.onNext(true);
    }

    /**
     * To Complete the Process of running the finite state machine
     */
    private synchronized void complete() {
        // clean up the handlers as needed
        Logger.debug(TAG, "Dual Checkin Finite State Machine end");
        // This also runs right after a final state is entered, so a final handler gets onEnter and
        // then onExit.
        this.currentState.onExit(this.initialState, this);
        this.started = false;
        if (this.emitter != null) {
            this.emitter.onComplete();
            // Cleared after onComplete, so a later onStage finds no emitter and returns without
            // error.
            this.emitter = null;
        }
    }

    /**
     * Adding a stage to the given finite state machine
     *
     * @param stageId we are referencing the stage by
     * @param phase   is the object that we'll execute when the given step is triggered
     */
    @Override
    public void addStage(int stageId, StageHandler<BeaconMonitor> phase) {
        this.transitions.add(new StageEntry<>(stageId, phase));
    }

    /**
     * Starting The Finite State Machine from the default state
     *
     * @return the RxJava Observable that operates on this invocation
     */
    public synchronized Observable<Boolean> start() {
        // Same as startFrom; the argument is not used.
        return this.startFrom(this.initialState);
    }

    /**
     * Starting The Finite State Machine; the given monitor is not used,
     * the machine always works on its own counters
     *
     * @return Observable that emits when the finite state machine transitions
     */
    public synchronized Observable<Boolean> startFrom(BeaconMonitor state) {
        Logger.debug(TAG, "Dual Checkin Finite State Machine start");
        // The stored start handler must be skippable; setStartState in the Builder already checks
        // this.
        if (!this.currentState.isSkippable()) throw new IllegalArgumentException("Cannot start with a state that is not source");

        final FiniteStateMachine self = this;
        // Nothing runs until subscription. Disposing calls complete, which exits the current
        // state.
        return Observable.create(self::onSubscribe).doOnDispose(self::complete);
    }

    /**
     * Perform the Transition to a defined state. This assumes that the state has already been added
     *
     * @param stageTarget is the state that we are expected to operate on
     */
    @Override
    public synchronized void onStage(int stageTarget, BeaconMonitor initialState) {
        Logger.debug(TAG, "Dual Checkin Finite State Machine executing transition " + stageTarget);
        if (!this.started) {
            // Before any subscription or after completion, the request is dropped without notice.
            if (this.emitter == null) return;
            try {
                // If onError itself throws, the same error is only logged.
                this.emitter.onError(new IllegalStateException("Tried to do transition " + stageTarget + " while not started"));
            } catch (Throwable error) {
                this.errorHandler.logError(new IllegalStateException("Tried to do transition " + stageTarget + " while not started"));
            }
            return;
        }
        Message message = Message.obtain();
        message.arg1 = stageTarget;
        final FiniteStateMachine self = this;
        // Every transition is posted to the main looper. update, exit and enter therefore run on
        // the main thread after onStage has returned.
        final Handler handler = new Handler(Looper.getMainLooper(), self::handleMessage);
        handler.sendMessage(message);
    }

    public static class Builder {

        final Loggable errorHandler;
        private final Collection<StageEntry<BeaconMonitor>> states = new HashSet<>();
        private StageEntry<BeaconMonitor> startState;

        public Builder(Loggable errorHandler) {
            this.startState = null;
            this.errorHandler = errorHandler;
        }

        private Builder addEntry(StageEntry<BeaconMonitor> entry) {
            this.states.add(entry);
            return this;
        }

        /**
         * Add a State and its handler to the Builder
         */
        public Builder addState(int id, StageHandler<BeaconMonitor> source) {
            this.addEntry(new StageEntry<>(id, source));
            return this;
        }

        /**
         * Start State to Add to the Builder
         */
        public Builder setStartState(int id, StageHandler<BeaconMonitor> source) {
            // Checked here so that a start state that is not skippable fails at build time rather
            // than at start.
            if (!source.isSkippable())
                throw new IllegalArgumentException("Start state must be source");
            this.startState = new StageEntry<>(id, source);
            return this;
        }

        public StageListener<BeaconMonitor> build() {

            if (this.startState == null) throw new IllegalArgumentException(
                    "Cannot create a Finite State Machine without a start state");
            // The start state is not part of this set, so at least one stage must be added with
            // addState.
            if (this.states.isEmpty()) throw new IllegalArgumentException(
                    "Cannot create a Finite State Machine without any state");

            // Only the start handler is used, not its id. To move back to the start state, it must
            // also be added with addState.
            StageListener<BeaconMonitor> machine = new FiniteStateMachine(this.startState.getHandler(), this.errorHandler);
            for (StageEntry<BeaconMonitor> entry : this.states) machine.addStage(
                    entry.getId(), entry.getHandler()
            );
            return machine;
        }
    }
}
