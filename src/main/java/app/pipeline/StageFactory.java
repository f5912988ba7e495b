/*
 * Creates a stage updater and reports the id of the stage it builds.
 */
package app.pipeline;

public interface StageFactory<Context extends StateContext> {

    StageUpdater<Context> createStage();

    int getStageId();
}
