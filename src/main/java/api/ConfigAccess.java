package api;

import analytics.AnalyticsManager;
import java.util.Map;

/**
 * The analytics side of the experiments: the analytics cookie the gateway asks for, and the events
 * the experiments report.
 */
public interface ConfigAccess {
    void getRpCookie(AnalyticsManager analytics, Callback callback);

    void trackEvent(String name, Map<String, Object> params);

    interface Callback {
        void onSuccess(String cookie);

        void onError(Throwable throwable);
    }
}
