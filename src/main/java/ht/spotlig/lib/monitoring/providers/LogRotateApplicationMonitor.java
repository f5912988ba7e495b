/*
 * Keeps recent log lines in memory for snapshots. Log events and handled exceptions are flattened
 * by formatEntry into one lower-case line, and trigger points are written as given. write prefixes
 * each line with a timestamp and adds it to the RingBuffer, and snapshot reads the buffer under
 * the same lock. The capacity is 50 until restore sets another.
 */
package ht.spotlig.lib.monitoring.providers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import ht.spotlig.lib.monitoring.events.ExceptionEvent;
import ht.spotlig.lib.monitoring.events.LogEvent;
import ht.spotlig.lib.monitoring.events.LogSnapshot;
import ht.spotlig.lib.monitoring.events.TriggerPointEvent;
import ht.spotlig.lib.util.RingBuffer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class LogRotateApplicationMonitor extends AbstractApplicationMonitor {
    /**
     * Guarded by its own monitor in write and snapshot.
     */
    private final RingBuffer<String> buffer;
    private final StringBuilder builder;
    /**
     * SimpleDateFormat and Calendar are not thread-safe, so both are used only inside the buffer
     * lock in write.
     */
    private final DateFormat dateFormat;
    private final Calendar calendar;

    @Keep
    public LogRotateApplicationMonitor() {
        builder = new StringBuilder(256);
        buffer = new RingBuffer<>(50);
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
    }

    public static Bundle createArguments(int bufferSize) {
        Bundle arguments = new Bundle();

        arguments.putInt("LogRotateBufferSize", bufferSize);

        return arguments;
    }

    @Override
    public void restore(Context context, Bundle state) {
        super.restore(context, state);

        if (state != null) {
            // A missing key falls back to 50, the constructor's default.
            int bufferSize = state.getInt("LogRotateBufferSize", 50);

            buffer.setCapacity(bufferSize);
        }
    }

    @Override
    public void onLogEvent(final LogEvent event) {
        formatEntry(event.screen, event.category,
                event.action, event.label,
                event.attr, event.attrAsKey);
    }

    @Override
    public void onTriggerPoint(final TriggerPointEvent event) {
        write(event.name);
    }

    @Override
    public LogSnapshot snapshot() {
        synchronized (buffer) {
            return new LogSnapshot(buffer.toList());
        }
    }

    @Override
    public void onException(final ExceptionEvent event) {
        // Exceptions become category "Exception" and action "Handled", with the message as a
        // trailing attribute, e.g. "exception_handled | Timeout".
        formatEntry(null, "Exception", "Handled",
                null, event.throwable.getMessage(), false);

    }

    /**
     * category and action are lowercased without a null check, so both must be non-null; screen,
     * label and attr are optional.
     */
    private void formatEntry(final String screen, final String category,
            final String action, final String label,
            final String attr, boolean attrAsLabel) {
        // builder is shared across calls, so it is locked and cleared first; write then takes the
        // buffer lock inside it, always in builder-then-buffer order.
        synchronized (builder) {
            builder.delete(0, builder.length());

            if (!TextUtils.isEmpty(screen)) {
                builder.append(screen.toLowerCase(Locale.getDefault()));
                builder.append('_');
            }

            builder.append(category.toLowerCase(Locale.getDefault()));
            builder.append('_');
            builder.append(action.toLowerCase(Locale.getDefault()));

            if (!TextUtils.isEmpty(label)) {
                builder.append('_');
                builder.append(label.toLowerCase(Locale.getDefault()));
            }

            // Example: screen "Home", category "Nav", action "Tap", label "Go" and attr "42" give
            // "home_nav_tap_go_42" when attrAsLabel is true, otherwise "home_nav_tap_go | 42" with
            // the case of attr kept.
            if (!TextUtils.isEmpty(attr) && attrAsLabel) {
                builder.append('_');
                builder.append(attr.toLowerCase(Locale.getDefault()));
            } else {
                if (!TextUtils.isEmpty(attr)) {
                    builder.append(" | ");
                    builder.append(attr);
                }
            }

            final String s = builder.toString();
            write(s);
        }
    }

    private void write(final String s) {
        synchronized (buffer) {
            // Each entry is the time as "yyyy/MM/dd HH:mm:ss", then a space and the text.
            calendar.setTimeInMillis(System.currentTimeMillis());
            buffer.add(String.format(Locale.getDefault(),
                    "%s %s", dateFormat.format(calendar.getTime()), s));
        }
    }
}
