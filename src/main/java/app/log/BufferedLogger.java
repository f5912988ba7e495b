/*
 * Keeps the most recent log lines in memory, each prefixed with a local timestamp, so they can be
 * read back later through getLines. Events and handled exceptions are joined by buildMessage into
 * a lowercase key such as screen_category_action, and trigger points are stored as given. The
 * buffer length comes from a Bundle built by createArgs and falls back to 50. A shared builder and
 * the buffer are each guarded by their own lock, and getLines returns a copy taken under the
 * buffer lock.
 */
package app.log;

import android.os.Bundle;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.holder.LogEvent;
import app.holder.NamesHolder;
import app.holder.StringTriple;
import app.holder.ThrowableHolder;
import app.util2.RingBuffer;

/**
 * Buffers log entries for further retrieval.
 */
public final class BufferedLogger extends NoOpTracker {

    private static final String KEY_BUFFER_SIZE = "LogRotateBufferSize";

    /**
     * Reused for every message, so it is only touched inside its own lock.
     */
    private final StringBuilder builder = new StringBuilder(256);

    private final RingBuffer<String> buffer;

    /**
     * The calendar and the date format are not thread-safe; they are used only inside the buffer
     * lock in appendLog.
     */
    private final Calendar calendar;

    private final DateFormat dateFormat;

    public BufferedLogger(final Bundle arguments) {
        buffer = new RingBuffer<>(50);
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        // The buffer starts at 50 and is then resized to the value from createArgs. When the key
        // is absent, the size stays at 50.
        buffer.resize(arguments.getInt(KEY_BUFFER_SIZE, 50));
    }

    private void appendLog(final String message) {
        synchronized (buffer) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Lines look like "yyyy/MM/dd HH:mm:ss message", formatted with the default locale.
            buffer.add(String.format(Locale.getDefault(), "%s %s", dateFormat.format(calendar.getTime()), message));
        }
    }

    /**
     * Creates arguments with properly configured parameters for {@link BufferedLogger}.
     *
     * @param logSize buffer length in events
     * @return initial arguments for {@link BufferedLogger} construction.
     */
    public static Bundle createArgs(final int logSize) {
        final Bundle arguments = new Bundle();
        arguments.putInt(KEY_BUFFER_SIZE, logSize);
        return arguments;
    }

    private void buildMessage(final String screen, final String category, final String action, final String label,
                              final String attr, final boolean isFlag) {
        // The builder is reused and cleared on every call, so it is locked for the whole message.
        // The lock order is builder, then buffer, and getLines takes only buffer. Category and
        // action must not be null, or toLowerCase throws.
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

            // Example: screen "Home", category "Nav", action "Tap", no label and attr "X" give
            // "home_nav_tap_x" when isFlag is true, and "home_nav_tap | X" when it is false, with
            // attr kept in its original case.
            if (!TextUtils.isEmpty(attr) && isFlag) {
                builder.append('_');
                builder.append(attr.toLowerCase(Locale.getDefault()));
            } else if (!TextUtils.isEmpty(attr)) {
                builder.append(" | ");
                builder.append(attr);
            }

            appendLog(builder.toString());
        }
    }

    @Override
    public void onTriggerPoint(final StringTriple stringTriple) {
        // Only the first element of the triple is stored, and its case is left unchanged.
        appendLog(stringTriple.first);
    }

    @Override
    public void onEvent(final LogEvent logEvent) {
        buildMessage(logEvent.screen, logEvent.category, logEvent.action, logEvent.label, logEvent.attr, logEvent.flag);
    }

    @Override
    public void onException(final ThrowableHolder throwableHolder) {
        // Gives "exception_handled | message"; when the throwable has no message, the line is just
        // "exception_handled".
        buildMessage(null, "Exception", "Handled", null, throwableHolder.throwable.getMessage(), false);
    }

    @Override
    public NamesHolder getLines() {
        synchronized (buffer) {
            // The copy is taken under the buffer lock, so callers get a snapshot that later writes
            // do not change.
            return new NamesHolder(buffer.toList());
        }
    }

}
