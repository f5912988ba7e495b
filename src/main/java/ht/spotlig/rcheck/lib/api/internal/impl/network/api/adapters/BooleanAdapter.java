package ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * Reads a boolean from true/false, "true"/"1", a non-zero number, or null (false).
 */
public final class BooleanAdapter extends JsonAdapter<Boolean>
{
    @Override
    public Boolean fromJson( JsonReader reader ) throws IOException
    {
        switch( reader.peek() )
        {
            case NULL:
                reader.nextNull();
                return false;
            case NUMBER:
                return reader.nextDouble() != 0;
            case STRING:
                String value = reader.nextString();
                return "true".equalsIgnoreCase( value ) || "1".equals( value );
            default:
                return reader.nextBoolean();
        }
    }

    @Override
    public void toJson( JsonWriter writer, Boolean value ) throws IOException
    {
        writer.value( value != null && value );
    }
}
