/*
 * Gives implementers a default label that comes from their screen when that screen turns on
 * auto-monitoring, and a default of no screen.
 */
package com.valvilio.check.lib.monitoring;

import androidx.annotation.Nullable;

import app.startup.Labeled;
import events.Screen;
import events.ScreenHolder;

public interface MonitoringDefaults extends Labeled, ScreenHolder {
    @Override
    @Nullable
    default String getLabel() {
        final Screen screen = getScreen();
        // With the default getScreen this is always null, so an implementer gets a label only by
        // overriding getScreen.
        return screen != null && screen.autoMonitoring ? screen.label : null;
    }

    @Override
    @Nullable
    default Screen getScreen() {
        return null;
    }
}
