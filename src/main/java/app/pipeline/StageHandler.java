/*
 * Contract for one stage: enter and exit hooks, an int-returning update, and final and skippable
 * flags.
 */
package app.pipeline;

public interface StageHandler<Context extends StateContext> {

    void onEnter(Context context, StageListener<Context> listener);

    void onExit(Context context, StageListener<Context> listener);

    int update(Context context, int currentState);

    boolean isFinal();

    boolean isSkippable();
}
