/*
 * Default behaviour for handlers bound to a MissionGuideConfigurer, with empty lifecycle hooks.
 */
package app.monitoring;

import androidx.lifecycle.LifecycleObserver;

import app.monitoring.triggers.AnalyticsScreenAware;

public interface ResponseHandler {
    /**
     * Returns false and skips dismissal when bind rejects this handler; otherwise dismisses only
     * when dismissAfter is true, then returns true.
     */
    default boolean handleResponse(MissionGuideConfigurer missionGuideConfigurer, boolean dismissAfter) {
        if (!missionGuideConfigurer.bind(this)) {
            return false;
        }
        if (dismissAfter) {
            dismiss();
        }
        return true;
    }

    /**
     * Does anything only for AnalyticsScreenAware handlers, calling retrigger with true.
     */
    default void dismiss() {
        if (this instanceof AnalyticsScreenAware) {
            ((AnalyticsScreenAware) this).retrigger(true);
        }
    }

    default void onUnbound() {
    }

    default void onLifecycle(LifecycleObserver owner) {
    }
}
