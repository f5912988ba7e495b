package logtargets;

import app.log.LogcatTracker;
import app.startup.SdkInitializer;
import dagger.internal.Factory;

public final class LogcatTargetFactory implements Factory<SdkInitializer> {
    private static final LogcatTargetFactory INSTANCE = new LogcatTargetFactory();

    public static LogcatTargetFactory create() {
        return INSTANCE;
    }

    @Override
    public SdkInitializer get() {
        return new LogcatTracker(LogcatTracker.createArgs("Monitor"));
    }
}
