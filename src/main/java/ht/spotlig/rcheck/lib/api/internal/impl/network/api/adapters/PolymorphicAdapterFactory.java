package ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Decodes a polymorphic model: the value of the label field picks the subtype, which is then read
 * by Moshi's own adapter for that class. An unknown label falls back to the subtype registered for
 * "unsupported", if any, else decodes to null.
 */
public final class PolymorphicAdapterFactory<T> implements JsonAdapter.Factory
{
    private static final String UNSUPPORTED = "unsupported";

    private final Class<T> baseType;

    private final String labelKey;

    private final Map<String, Class<? extends T>> subtypes = new LinkedHashMap<>();

    public PolymorphicAdapterFactory( Class<T> baseType, String labelKey )
    {
        this.baseType = baseType;
        this.labelKey = labelKey;
    }

    public PolymorphicAdapterFactory<T> withSubtype( Class<? extends T> subtype, String label )
    {
        subtypes.put( label, subtype );
        return this;
    }

    @Override
    public JsonAdapter<?> create( Type type, Set<? extends Annotation> annotations, Moshi moshi )
    {
        if( !annotations.isEmpty() || Types.getRawType( type ) != baseType )
        {
            return null;
        }
        final Map<String, JsonAdapter<Object>> adapters = new LinkedHashMap<>();
        for( Map.Entry<String, Class<? extends T>> entry : subtypes.entrySet() )
        {
            // nextAdapter skips this factory, so the base class itself can be one of the subtypes.
            adapters.put( entry.getKey(), moshi.nextAdapter( this, entry.getValue(), annotations ) );
        }
        return new PolymorphicAdapter( adapters ).nullSafe();
    }

    private final class PolymorphicAdapter extends JsonAdapter<Object>
    {
        private final Map<String, JsonAdapter<Object>> adapters;

        PolymorphicAdapter( Map<String, JsonAdapter<Object>> adapters )
        {
            this.adapters = adapters;
        }

        @Override
        public Object fromJson( JsonReader reader ) throws IOException
        {
            String label = null;
            JsonReader peek = reader.peekJson();
            peek.beginObject();
            while( peek.hasNext() )
            {
                if( labelKey.equals( peek.nextName() ) && peek.peek() == JsonReader.Token.STRING )
                {
                    label = peek.nextString();
                    break;
                }
                peek.skipValue();
            }
            peek.close();
            JsonAdapter<Object> adapter = adapters.get( label );
            if( adapter == null )
            {
                adapter = adapters.get( UNSUPPORTED );
            }
            if( adapter == null )
            {
                reader.skipValue();
                return null;
            }
            return adapter.fromJson( reader );
        }

        @Override
        public void toJson( JsonWriter writer, Object value ) throws IOException
        {
            for( Map.Entry<String, Class<? extends T>> entry : subtypes.entrySet() )
            {
                if( entry.getValue() == value.getClass() )
                {
                    adapters.get( entry.getKey() ).toJson( writer, value );
                    return;
                }
            }
            throw new IllegalArgumentException( "No subtype registered for " + value.getClass() );
        }
    }
}
