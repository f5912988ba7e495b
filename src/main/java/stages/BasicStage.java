package stages;

import android.util.SparseArray;

import app.pipeline.StageCallbacks;
import app.pipeline.StageListener;
import app.pipeline.StageUpdater;
import app.pipeline.StateContext;

import pipeline.Stage;

/**
 * A stage made of its enter and exit hooks and of the events it answers: each event leads,
 * through its transition, to the id of the next stage. A stage that answers no event is final.
 */
public final class BasicStage<Context extends StateContext> implements Stage<Context> {

    private final int id;
    private final StageCallbacks<Context> hooks;
    private final SparseArray<StageUpdater<Context>> transitions;
    private final boolean terminal;

    private BasicStage(Builder<Context> builder) {
        this.id = builder.id;
        this.hooks = builder.hooks;
        this.transitions = builder.transitions;
        this.terminal = builder.terminal;
    }

    @Override
    public void onEnter(Context context, StageListener<Context> listener) {
        if (hooks != null) {
            hooks.onBegin(context, listener);
        }
    }

    @Override
    public void onExit(Context context, StageListener<Context> listener) {
        if (hooks != null) {
            hooks.onEnd(context, listener);
        }
    }

    /**
     * @param event the event the stage sent
     * @return the id of the stage the event leads to
     */
    @Override
    public int update(Context context, int event) {
        final StageUpdater<Context> transition = transitions.get(event);
        if (transition == null) {
            throw new IllegalStateException("Stage " + id + " has no transition for " + event);
        }
        return transition.update(context, event);
    }

    @Override
    public boolean isFinal() {
        return transitions.size() == 0;
    }

    /**
     * Whether a machine may start from this stage.
     */
    @Override
    public boolean isSkippable() {
        return terminal;
    }

    public static final class Builder<Context extends StateContext> {

        private final int id;
        private final SparseArray<StageUpdater<Context>> transitions = new SparseArray<>();
        private StageCallbacks<Context> hooks;
        private boolean terminal;

        public Builder(int id) {
            this.id = id;
        }

        public Builder<Context> withHooks(StageCallbacks<Context> hooks) {
            this.hooks = hooks;
            return this;
        }

        public Builder<Context> addTransition(int event, StageUpdater<Context> transition) {
            transitions.put(event, transition);
            return this;
        }

        public Builder<Context> addConstantTransition(int event, int target) {
            return addTransition(event, (context, currentState) -> target);
        }

        /**
         * Marks the stage as an end of the graph a machine may start from.
         */
        public Builder<Context> makeTerminal() {
            terminal = true;
            return this;
        }

        public BasicStage<Context> build() {
            return new BasicStage<>(this);
        }
    }
}
