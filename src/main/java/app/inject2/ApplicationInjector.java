/*
 * Static setters that write a remote config, an analytics logger and a WorkManager WorkerFactory
 * straight into the application's fields. Each call overwrites its field with the given value,
 * null included, and nothing here checks or orders the calls.
 */
package app.inject2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import ht.spotlig.rcheck.app.app.RakutenCheckBaseApplication;

import androidx.work.WorkerFactory;

import events.Loggable;

public final class ApplicationInjector {

    public static void injectRemoteConfig(RakutenCheckBaseApplication application, FirebaseRemoteConfig remoteConfig) {
        application.firebaseRemoteConfig = remoteConfig;
    }

    public static void injectAnalytics(RakutenCheckBaseApplication application, Loggable loggable) {
        application.loggable = loggable;
    }

    public static void injectWorkerFactory(RakutenCheckBaseApplication application, WorkerFactory workerFactory) {
        application.workerFactory = workerFactory;
    }
}
