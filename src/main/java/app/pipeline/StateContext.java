package app.pipeline;

/**
 * The state a pipeline's stages read and update as it moves from one stage to the next.
 */
public interface StateContext {
}
