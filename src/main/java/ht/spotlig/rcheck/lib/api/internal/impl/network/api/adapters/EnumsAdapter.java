package ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Enums by their @Json names (else their constant names). A value the app does not know reads as
 * the enum's UNSUPPORTED constant where it has one, else as null, so a new server value never
 * fails the whole response.
 */
public final class EnumsAdapter implements JsonAdapter.Factory
{
    @Override
    public JsonAdapter<?> create( Type type, Set<? extends Annotation> annotations, Moshi moshi )
    {
        Class<?> raw = Types.getRawType( type );
        if( !annotations.isEmpty() || !raw.isEnum() )
        {
            return null;
        }
        return new EnumAdapter( raw ).nullSafe();
    }

    private static final class EnumAdapter extends JsonAdapter<Object>
    {
        private final Map<String, Object> byName = new HashMap<>();

        private final Map<Object, String> names = new HashMap<>();

        private Object unsupported;

        EnumAdapter( Class<?> enumType )
        {
            for( Object constant : enumType.getEnumConstants() )
            {
                String constantName = ( (Enum<?>) constant ).name();
                String name = constantName;
                try
                {
                    Json json = enumType.getField( constantName ).getAnnotation( Json.class );
                    if( json != null )
                    {
                        name = json.name();
                    }
                }
                catch( NoSuchFieldException e )
                {
                    throw new AssertionError( e );
                }
                byName.put( name, constant );
                names.put( constant, name );
                if( "UNSUPPORTED".equals( constantName ) )
                {
                    unsupported = constant;
                }
            }
        }

        @Override
        public Object fromJson( JsonReader reader ) throws IOException
        {
            if( reader.peek() != JsonReader.Token.STRING )
            {
                reader.skipValue();
                return unsupported;
            }
            Object constant = byName.get( reader.nextString() );
            return constant != null ? constant : unsupported;
        }

        @Override
        public void toJson( JsonWriter writer, Object value ) throws IOException
        {
            writer.value( names.get( value ) );
        }
    }
}
