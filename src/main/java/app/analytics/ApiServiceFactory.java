package app.analytics;

import dagger.internal.Factory;

/**
 * Provide {@link EventTracker} object
 */
public final class ApiServiceFactory implements Factory<EventTracker> {
    /**
     * Access singleton instance
     *
     * @return Instance
     */
    public static ApiServiceFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Construct a new object instance
     *
     * @return Instance
     */
    public static EventTracker createEventTracker() {
        return new EventTracker();
    }

    /**
     * Get an instance of {@link EventTracker}
     *
     * @return API object instance
     */
    @Override
    public EventTracker get() {
        // Returns a new EventTracker on every call; only the factory is shared.
        return createEventTracker();
    }

    /**
     * Create initialization-on-demand singleton instance
     */
    private static final class SingletonHolder {
        private static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

        static ApiServiceFactory getInstance() {
            return INSTANCE;
        }
    }
}
