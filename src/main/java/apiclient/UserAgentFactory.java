/*
 * Dagger factory for the user agent string, shared as one lazily created instance; each get
 * recomputes the string through ApiHeaders.userAgent instead of caching it.
 */
package apiclient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserAgentFactory implements Factory<String> {
    @Override
    public String get() {
        return provideUserAgent();
    }

    public static UserAgentFactory create() {
        return InstanceHolder.getInstance();
    }

    public static String provideUserAgent() {
        return Preconditions.checkNotNullFromProvides(ApiHeaders.userAgent());
    }

    /**
     * The holder class is initialized on the first create call, so the JVM builds the single
     * instance lazily and exactly once.
     */
    private static final class InstanceHolder {
        private static final UserAgentFactory INSTANCE = new UserAgentFactory();

        static UserAgentFactory getInstance() {
            return INSTANCE;
        }
    }
}
