package app.monitoring;

import androidx.lifecycle.n_2;

import app.monitoring.triggers.AnalyticsScreenAware;

public interface ResponseHandler {
    /**
     * Returns false without dismissing when bind rejects this handler. dismiss runs only after a
     * successful bind and only if dismissAfter is set.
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
     * Does anything only for AnalyticsScreenAware handlers, calling trackScreen with true.
     */
    default void dismiss() {
        if (this instanceof AnalyticsScreenAware) {
            ((AnalyticsScreenAware) this).trackScreen(true);
        }
    }

    default void onStart() {
    }

    default void onLifecycle(n_2 owner) {
    }
}
