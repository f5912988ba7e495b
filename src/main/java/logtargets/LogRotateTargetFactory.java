package logtargets;

import app.log.BufferedLogger;
import app.startup.SdkInitializer;
import dagger.internal.Factory;

public final class LogRotateTargetFactory implements Factory<SdkInitializer> {
    private static final LogRotateTargetFactory INSTANCE = new LogRotateTargetFactory();

    public static LogRotateTargetFactory create() {
        return INSTANCE;
    }

    /**
     * Keeps the last 50 lines.
     */
    @Override
    public SdkInitializer get() {
        return new BufferedLogger(BufferedLogger.createArgs(50));
    }
}
