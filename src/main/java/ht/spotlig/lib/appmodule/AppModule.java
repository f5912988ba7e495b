package ht.spotlig.lib.appmodule;

/**
 * A module of the application: the application creates every module once at start-up.
 */
public interface AppModule {
    void create();
}
