/*
 * Single update taking a context and the current int state, returning an int.
 */
package app.pipeline;

public interface StageUpdater<Context extends StateContext> {

    int update(Context context, int currentState);
}
