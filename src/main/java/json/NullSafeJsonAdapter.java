package json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Wraps an adapter around one that skips its value if it is null.
 * The delegate is used for serialization and deserialization normally
 * when the value is not null.
 */
public final class NullSafeJsonAdapter<T> extends JsonAdapter<T> {
    /**
     * The delegate is only called with non-null values, so it never has to handle null itself.
     */
    private final JsonAdapter<T> delegate;

    /**
     * Constructor.
     *
     * @param delegate json adapter to delegate operations to.
     */
    public NullSafeJsonAdapter(final JsonAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    @Nullable
    public T fromJson(final JsonReader json) throws IOException {
        // Return null if json was null
        if (json.peek() == JsonReader.Token.NULL) {
            return json.nextNull();
        }

        return delegate.fromJson(json);
    }

    @Override
    public void toJson(final JsonWriter json, @Nullable final T value) throws IOException {
        // Write null to json if value was null
        if (value == null) {
            json.nullValue();

            // Pass along to delegate otherwise
        } else {
            delegate.toJson(json, value);
        }
    }

    @Override
    public String toString() {
        // Delegate text plus ".nullSafe()", for example "X.nullSafe()".
        return delegate + ".nullSafe()";
    }
}
