package standin;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Stand-in wiring, not part of the app: points the outside hosts that the code names at the
 * stand-in servers on this machine. The setting is the system property "standin.hosts", a comma
 * list of host=base URL (e.g. "service.example=http://127.0.0.1:8642"); the stand-ins set it when
 * they start. A request to a listed host keeps its path and query and goes to the given loopback
 * address instead, with the original host in the header X-Original-Host. Unlisted hosts pass
 * unchanged.
 */
public final class HostRedirect implements Interceptor
{
    public static final String SETTING = "standin.hosts";

    private HostRedirect() {}

    public static Collection<Interceptor> interceptors()
    {
        return Collections.singletonList( new HostRedirect() );
    }

    /** Adds or replaces the targets of the given hosts in the setting. */
    public static synchronized void point( String baseUrl, String... hosts )
    {
        Map<String, String> map = targets();
        for( String host : hosts )
        {
            map.put( host, baseUrl );
        }
        StringBuilder value = new StringBuilder();
        for( Map.Entry<String, String> entry : map.entrySet() )
        {
            value.append( value.length() == 0 ? "" : "," ).append( entry.getKey() ).append( '=' ).append( entry.getValue() );
        }
        System.setProperty( SETTING, value.toString() );
    }

    static Map<String, String> targets()
    {
        Map<String, String> map = new HashMap<>();
        String setting = System.getProperty( SETTING, "" );
        for( String entry : setting.split( "," ) )
        {
            int eq = entry.indexOf( '=' );
            if( eq > 0 )
            {
                map.put( entry.substring( 0, eq ).trim(), entry.substring( eq + 1 ).trim() );
            }
        }
        return map;
    }

    /** The loopback URL that stands for the given one, or the URL itself when its host is not listed. */
    public static HttpUrl redirect( HttpUrl url )
    {
        String target = targets().get( url.host() );
        HttpUrl base = target == null ? null : HttpUrl.parse( target );
        if( base == null )
        {
            return url;
        }
        return url.newBuilder().scheme( base.scheme() ).host( base.host() ).port( base.port() ).build();
    }

    @Override
    public okhttp3.Response intercept( Chain chain ) throws IOException
    {
        Request request = chain.request();
        HttpUrl url = redirect( request.url() );
        if( url != request.url() )
        {
            request = request.newBuilder().url( url ).header( "X-Original-Host", request.url().host() ).build();
        }
        return chain.proceed( request );
    }
}
