package ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * Reads a int from a number or a numeric string; null or an empty string reads as 0.
 */
public final class IntAdapter extends JsonAdapter<Integer>
{
    @Override
    public Integer fromJson( JsonReader reader ) throws IOException
    {
        if( reader.peek() == JsonReader.Token.NULL )
        {
            reader.nextNull();
            return 0;
        }
        if( reader.peek() == JsonReader.Token.STRING )
        {
            String value = reader.nextString().trim();
            return value.isEmpty() ? 0 : Integer.parseInt( value );
        }
        return reader.nextInt();
    }

    @Override
    public void toJson( JsonWriter writer, Integer value ) throws IOException
    {
        writer.value( value == null ? 0 : value );
    }
}
