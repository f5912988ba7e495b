package ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * Reads a long from a number or a numeric string; null or an empty string reads as 0L.
 */
public final class LongAdapter extends JsonAdapter<Long>
{
    @Override
    public Long fromJson( JsonReader reader ) throws IOException
    {
        if( reader.peek() == JsonReader.Token.NULL )
        {
            reader.nextNull();
            return 0L;
        }
        if( reader.peek() == JsonReader.Token.STRING )
        {
            String value = reader.nextString().trim();
            return value.isEmpty() ? 0L : Long.parseLong( value );
        }
        return reader.nextLong();
    }

    @Override
    public void toJson( JsonWriter writer, Long value ) throws IOException
    {
        writer.value( value == null ? 0L : value );
    }
}
