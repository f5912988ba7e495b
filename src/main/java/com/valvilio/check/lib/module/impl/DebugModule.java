/*
 * Gives app lifecycle modules empty create, start and stop hooks to override as needed, and
 * defines a kept notification type that carries one message string.
 */
package com.valvilio.check.lib.module.impl;

import androidx.annotation.Keep;

import ht.spotlig.lib.appmodule.AppLifecycleModule;

public abstract class DebugModule implements AppLifecycleModule {
    @Override public void create() {}
    @Override public void start() {}
    @Override public void stop() {}


    @Keep
    public static final class DebugNotification {
        public final String message;

        public DebugNotification(String message) {
            this.message = message;
        }
    }

}
