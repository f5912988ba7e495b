package app.analytics;

import dagger.internal.Factory;

/**
 * Provide {@link ApiService} object
 */
public final class ApiServiceFactory implements Factory<ApiService> {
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
    public static ApiService createApiService() {
        return new ApiService();
    }

    /**
     * Get an instance of {@link ApiService}
     *
     * @return API object instance
     */
    @Override
    public ApiService get() {
        // Returns a new ApiService on every call; only the factory is shared.
        return createApiService();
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
