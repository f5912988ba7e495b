/*
 * Receives stages to register by id and notifications of a state with its context.
 */
package app.pipeline;

public interface StageListener<Context extends StateContext> {

    void addStage(int stageId, StageHandler<Context> stageHandler);

    void onStage(int state, Context context);
}
