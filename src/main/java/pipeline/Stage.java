package pipeline;

import app.pipeline.StageHandler;
import app.pipeline.StateContext;

/**
 * One stage of a pipeline such as the dual check-in session's state machine.
 */
public interface Stage<Context extends StateContext> extends StageHandler<Context> {
}
