package app.inject2;

import com.google.firebase.remoteconfig.a_2;

import ht.spotlig.rcheck.app.app.RakutenCheckBaseApplication;

import app.work.WorkerFactory;

import events.Loggable;

/**
 * Writes dependencies straight into the application's fields. Each call overwrites any earlier
 * value.
 */
public final class ApplicationInjector {

    public static void setRemoteConfig(RakutenCheckBaseApplication application, a_2 remoteConfig) {
        application.firebaseRemoteConfig = remoteConfig;
    }

    public static void setAnalytics(RakutenCheckBaseApplication application, Loggable loggable) {
        application.loggable = loggable;
    }

    public static void setSettings(RakutenCheckBaseApplication application, WorkerFactory workerFactory) {
        application.workerFactory = workerFactory;
    }
}
