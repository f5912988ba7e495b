/*
 * Supplies ActivityWatcher objects to dependency injection; get and createWatcher each construct a
 * new one.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import dagger.internal.Factory;

public final class ActivityWatcherFactory implements Factory<ActivityWatcher> {
  /**
   * Holder idiom: the JVM creates INSTANCE lazily and only once, on the first getInstance call.
   */
  private static final class SingletonHolder {
    private static final ActivityWatcherFactory INSTANCE = new ActivityWatcherFactory();

    static ActivityWatcherFactory getInstance() {
      return INSTANCE;
    }
  }

  public static ActivityWatcherFactory getInstance() {
    return SingletonHolder.getInstance();
  }

  public static ActivityWatcher createWatcher() {
    return new ActivityWatcher();
  }

  @Override
  public ActivityWatcher get() {
    return createWatcher();
  }
}
