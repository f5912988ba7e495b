package ht.spotlig.lib.appmodule;

/**
 * A module that follows the application: created once, started when the application starts and
 * stopped when it stops.
 */
public interface AppLifecycleModule extends AppModule {
    void start();

    void stop();
}
