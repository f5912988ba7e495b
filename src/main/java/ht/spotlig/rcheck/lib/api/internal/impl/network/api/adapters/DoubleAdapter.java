package ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * Reads a double from a number or a numeric string; null or an empty string reads as 0d.
 */
public final class DoubleAdapter extends JsonAdapter<Double>
{
    @Override
    public Double fromJson( JsonReader reader ) throws IOException
    {
        if( reader.peek() == JsonReader.Token.NULL )
        {
            reader.nextNull();
            return 0d;
        }
        if( reader.peek() == JsonReader.Token.STRING )
        {
            String value = reader.nextString().trim();
            return value.isEmpty() ? 0d : Double.parseDouble( value );
        }
        return reader.nextDouble();
    }

    @Override
    public void toJson( JsonWriter writer, Double value ) throws IOException
    {
        writer.value( value == null ? 0d : value );
    }
}
