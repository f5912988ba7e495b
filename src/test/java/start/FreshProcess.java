package start;

import ht.spotlig.lib.events.EventBus;
import ht.spotlig.rcheck.modules.ActivityProvider;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import sun.misc.Unsafe;

/**
 * Each test's Application starts as in a new process. Robolectric makes a new Application for each
 * test but keeps the classes, and so the state that the app and its libraries hold in static fields,
 * from one test to the next; a device starts each process with them new. Robolectric calls this
 * before it makes each test's Application (registered in META-INF/services), in the test's class
 * loader: the holders below get back the values that their classes started with (taken the first
 * time), their lists and maps are emptied, and their streams and single instances get the fields
 * of new ones. Entries name a class (all its static state) or class#field.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {

  private static final String[] HOLDERS = {
    // The app's process-wide holders.
    "app.callbacks.NoticeRepository",
    "app.callbacks.CampaignsCountRepository",
    "app.callbacks.TutorialMissionsRepository",
    "app.campaigns2.CampaignsCache",
    "app.monitoring.MissionGuideConfigurer",
    "app.monitoring.MissionTriggerProcessor",
    "ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor",
    "ht.spotlig.rcheck.lib.base.internal.manager.PitariModule",
    "ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule",
    "ht.spotlig.rcheck.lib.base.internal.manager.DiscoveryModule",
    "ht.spotlig.rcheck.app.internal.impl.mainscreen.datasource.SojourningDataSource",
    "ht.spotlig.rcheck.modules.NotificationSettings",
    "ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.gps.GpsCheckinLocationTracker",
    "ht.spotlig.lib.events.EventBus",
    "ht.spotlig.rcheck.lib.base.internal.manager.BluetoothModule",
    "com.valvilio.check.lib.module.impl.LocationModule#locationStatus",
    "analytics.AnalyticsTracker",
    "analytics.Analytics",
    "analytics.AnalyticsManager",
    "analytics.SdkInitializer",
    "analytics.RpCookieFetcher",
    "analytics.LocalCache",
    "util.AppInfoSource",
    "store.MessageStore",
    "messages.MessageStore",
    "history.accumulate.HistoryStore",
    "app.beacon2.DiscoveryHelper#cachedIBeacons",
    "app.checkin2.BaseCheckinPresenter",
    "app.dbflow.ModelObserverBase",
    "app.dbflow.FlowModelNotifier",
    "app.toast.ToastHelper",
    "prefs.PrefsCleaner",
    "discover.DiscoverManager",
    "task.PermissionCheckTask",
    "ivdn.IvdnTosActivity",
    "app.components.ComponentInjector$Companion#component",
    "com.raizlabs.android.dbflow.config.FlowManager",
    "app.map.FeatureInjector$Companion#cachedComponent",
    "app.clusters.StoreClusterManager",
    "nearby.cache.NearbyStoreCache",
    "nearby.cache.NearbyStoreCache",
    // The libraries' process-wide holders.
    "androidx.work.impl.WorkManagerImpl#sDefaultInstance",
    "androidx.work.impl.WorkManagerImpl#sDelegatedInstance",
    "androidx.core.content.FileProvider#sCache",
    "androidx.core.app.JobIntentService#sClassWorkEnqueuer",
    "androidx.startup.AppInitializer#sInstance",
    "org.altbeacon.beacon.BeaconManager#sInstance",
    "org.altbeacon.beacon.service.MonitoringStatus#sInstance",
    "androidx.localbroadcastmanager.content.LocalBroadcastManager#mInstance",
    // The tests' job scheduler keeps the work enqueued in the process.
    "discovery.EnqueuedJobs#work",
  };

  /**
   * Single instances that the Application sets and that start out null: put back to null without
   * running their class's initializer (Picasso's needs the main looper, which the first test has not yet).
   */
  private static final String[] SET_AT_START = {"com.squareup.picasso.Picasso#singleton"};

  /** The value each field had when its class was first used here (immutable values only). */
  private static final Map<Field, Object> initial = new HashMap<>();

  @Override
  public void onSetupApplicationState() {
    awaitCoroutineWorkers();
    for (String holder : HOLDERS) {
      String[] parts = holder.split("#");
      Class<?> type;
      try {
        type = Class.forName(parts[0], true, FreshProcess.class.getClassLoader());
      } catch (ClassNotFoundException | LinkageError e) {
        continue; // not in the build
      }
      for (Field field : type.getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers()) && (parts.length == 1 || field.getName().equals(parts[1]))) {
          renew(field);
        }
      }
    }
    for (String holder : SET_AT_START) {
      try {
        Field field = Class.forName(holder.split("#")[0], false, FreshProcess.class.getClassLoader())
            .getDeclaredField(holder.split("#")[1]);
        unsafe().putObjectVolatile(unsafe().staticFieldBase(field), unsafe().staticFieldOffset(field), null);
      } catch (ReflectiveOperationException e) {
        System.err.println("FreshProcess: " + holder + ": " + e);
      }
    }
    // A device's process ends on an uncaught exception; here the test fails with it (the crash
    // reporter of each test's app hands it on to this handler, not to the one of the test before).
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
      if (e instanceof Error) {
        throw (Error) e;
      }
      throw new IllegalStateException("uncaught in " + thread, e);
    });
    // The process's one ActivityProvider is on the event bus from its making.
    EventBus.register(ActivityProvider.getInstance());
  }

  /**
   * A device's process ends with its work; here the coroutines that the test before left running
   * (e.g. a main screen's session refresh) run on. They end first (a minute at most), as they would
   * find this test's holders new (no analytics instance yet) and its server gone.
   */
  private static void awaitCoroutineWorkers() {
    long until = System.currentTimeMillis() + 60_000;
    while (coroutineWorkerBusy() && System.currentTimeMillis() < until) {
      Thread.yield();
    }
  }

  /** A worker of the coroutine dispatchers that is not parked waiting for a task. */
  private static boolean coroutineWorkerBusy() {
    for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
      if (thread.getKey().getName().startsWith("DefaultDispatcher-worker")
          && Arrays.stream(thread.getValue()).noneMatch(frame -> frame.getClassName().endsWith("CoroutineScheduler$Worker")
              && (frame.getMethodName().equals("park") || frame.getMethodName().equals("tryPark")))) {
        return true;
      }
    }
    return false;
  }

  private static void renew(Field field) {
    try {
      field.setAccessible(true);
      Object value = field.get(null);
      boolean first = !initial.containsKey(field);
      if (first) {
        initial.put(field, value);
      }
      if (value instanceof Collection || value instanceof Map) {
        try {
          if (value instanceof Collection) {
            ((Collection<?>) value).clear();
          } else {
            ((Map<?, ?>) value).clear();
          }
        } catch (UnsupportedOperationException fixed) {
          // a list or map that never changes
        }
      } else if (value instanceof BehaviorSubject) {
        Object start = ((BehaviorSubject<?>) initial.get(field)).getValue();
        renew(value, start == null ? BehaviorSubject.create() : BehaviorSubject.createDefault(start));
      } else if (value instanceof PublishSubject) {
        renew(value, PublishSubject.create());
      } else if (Modifier.isFinal(field.getModifiers()) && value != null
          && value.getClass() == field.getDeclaringClass()) {
        // A single instance: its fields as a new one has them.
        Constructor<?> make = field.getDeclaringClass().getDeclaredConstructor();
        make.setAccessible(true);
        renew(value, make.newInstance());
      } else if (!first && !Modifier.isFinal(field.getModifiers())
          && (isPlain(initial.get(field)) || initial.get(field) == null)) {
        field.set(null, initial.get(field));
      }
    } catch (ReflectiveOperationException | RuntimeException e) {
      System.err.println("FreshProcess: " + field + ": " + e);
    }
  }

  /** Values that cannot change: put back as they were. */
  private static boolean isPlain(Object value) {
    return value instanceof Number || value instanceof Boolean || value instanceof String
        || value instanceof Character || value instanceof Enum;
  }

  /**
   * Gives the object the fields of a new one. The object itself stays (code may hold it, and the
   * JIT may have taken a static final field's value as fixed).
   */
  private static void renew(Object kept, Object fresh) throws ReflectiveOperationException {
    Unsafe unsafe = unsafe();
    for (Class<?> c = kept.getClass(); c != Object.class; c = c.getSuperclass()) {
      for (Field member : c.getDeclaredFields()) {
        if (Modifier.isStatic(member.getModifiers())) {
          continue;
        }
        long offset = unsafe.objectFieldOffset(member);
        Class<?> t = member.getType();
        if (t == boolean.class) unsafe.putBoolean(kept, offset, unsafe.getBoolean(fresh, offset));
        else if (t == int.class) unsafe.putInt(kept, offset, unsafe.getInt(fresh, offset));
        else if (t == long.class) unsafe.putLong(kept, offset, unsafe.getLong(fresh, offset));
        else if (t == float.class) unsafe.putFloat(kept, offset, unsafe.getFloat(fresh, offset));
        else if (t == double.class) unsafe.putDouble(kept, offset, unsafe.getDouble(fresh, offset));
        else if (t == byte.class) unsafe.putByte(kept, offset, unsafe.getByte(fresh, offset));
        else if (t == short.class) unsafe.putShort(kept, offset, unsafe.getShort(fresh, offset));
        else if (t == char.class) unsafe.putChar(kept, offset, unsafe.getChar(fresh, offset));
        else unsafe.putObjectVolatile(kept, offset, pointedAt(unsafe, unsafe.getObject(fresh, offset), fresh, kept));
      }
    }
  }

  /**
   * The new one's members that point back at it (its inner-class callbacks, lambdas that captured
   * it) point at the kept one instead, or what they hand on would reach an object no code holds.
   */
  private static Object pointedAt(Unsafe unsafe, Object member, Object fresh, Object kept) {
    if (member == null || member.getClass().getName().startsWith("java.")) {
      return member;
    }
    for (Field outer : member.getClass().getDeclaredFields()) {
      if (!Modifier.isStatic(outer.getModifiers()) && !outer.getType().isPrimitive()
          && unsafe.getObject(member, unsafe.objectFieldOffset(outer)) == fresh) {
        unsafe.putObjectVolatile(member, unsafe.objectFieldOffset(outer), kept);
      }
    }
    return member;
  }

  private static Unsafe unsafe() throws ReflectiveOperationException {
    Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
    theUnsafe.setAccessible(true);
    return (Unsafe) theUnsafe.get(null);
  }
}
