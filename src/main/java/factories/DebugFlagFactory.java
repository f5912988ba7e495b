package factories;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Whether the application is a debuggable build (its FLAG_DEBUGGABLE).
 */
public final class DebugFlagFactory implements Factory<Boolean> {
  private final Provider<? extends Application> applicationProvider;

  public DebugFlagFactory(Provider<? extends Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Boolean get() {
    return (applicationProvider.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  public static DebugFlagFactory create(Provider<? extends Application> applicationProvider) {
    return new DebugFlagFactory(applicationProvider);
  }
}
