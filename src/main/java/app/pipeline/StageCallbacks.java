/*
 * Hooks called with a context and listener when a stage begins and ends.
 */
package app.pipeline;

public interface StageCallbacks<Context extends StateContext> {

    void onBegin(Context context, StageListener<Context> listener);

    void onEnd(Context context, StageListener<Context> listener);
}
