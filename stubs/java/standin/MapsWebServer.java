package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in, not part of the app: the Google geocoding and directions web services, served on a
 * loopback port (paths kept, host pointed here by HostRedirect). It answers GET geocode/json?address&key and directions/json?origin&destination
 * &mode&key in the services' JSON form, computed from its own small gazetteer: an address matches
 * the places whose name it contains; a route is the straight line between the two points,
 * sampled every few hundred metres and sent as an encoded polyline, with its length and a duration
 * for the travel mode. A request without a key is denied, as the real services deny it.
 */
public final class MapsWebServer
{
    /** The host the app names for these services. */
    public static final String HOST = "maps.googleapis.com";

    private static final String[][] PLACES = {
            { "Tokyo Station", "35.681236", "139.767125" },
            { "Shibuya", "35.658034", "139.701636" },
            { "Shinjuku", "35.690921", "139.700258" },
            { "Ikebukuro", "35.728926", "139.710380" },
            { "Ueno", "35.713768", "139.777254" },
            { "Yokohama", "35.465798", "139.622314" },
            { "Osaka", "34.702485", "135.495951" },
            { "Kyoto", "34.985849", "135.758767" },
    };

    private static final Map<String, Double> SPEEDS = new HashMap<>();

    static
    {
        // metres per second
        SPEEDS.put( "walking", 1.3 );
        SPEEDS.put( "bicycling", 4.0 );
        SPEEDS.put( "transit", 8.0 );
        SPEEDS.put( "driving", 11.0 );
    }

    private static final double STEP_METRES = 250;
    private static final int MAX_POINTS = 64;

    private HttpServer server;

    /**
     * Starts on the given loopback port (0: any free one) and points the services' host at it
     * (HostRedirect); returns the server's URL.
     */
    public synchronized String start( int port ) throws IOException
    {
        if( server == null )
        {
            server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
            server.createContext( "/maps/api/geocode/json", this::geocode );
            server.createContext( "/maps/api/directions/json", this::directions );
            server.start();
            HostRedirect.point( url(), HOST );
        }
        return url();
    }

    public String start() throws IOException
    {
        return start( 0 );
    }

    public synchronized String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop()
    {
        if( server != null )
        {
            server.stop( 0 );
            server = null;
        }
    }

    /** Start it alone with: java standin.MapsWebServer [port] */
    public static void main( String[] args ) throws IOException
    {
        System.out.println( new MapsWebServer().start( args.length > 0 ? Integer.parseInt( args[0] ) : 8643 ) );
    }

    private void geocode( HttpExchange exchange ) throws IOException
    {
        Map<String, String> query = query( exchange );
        if( isEmpty( query.get( "key" ) ) )
        {
            reply( exchange, "{\"status\":\"REQUEST_DENIED\",\"results\":[]}" );
            return;
        }
        String address = query.get( "address" );
        StringBuilder results = new StringBuilder();
        for( String[] place : find( address ) )
        {
            if( results.length() > 0 )
            {
                results.append( ',' );
            }
            results.append( "{\"formatted_address\":\"" ).append( place[0] ).append( ", Japan\"," )
                    .append( "\"geometry\":{\"location\":{\"lat\":" ).append( place[1] )
                    .append( ",\"lng\":" ).append( place[2] ).append( "}}}" );
        }
        String status = results.length() > 0 ? "OK" : "ZERO_RESULTS";
        reply( exchange, "{\"status\":\"" + status + "\",\"results\":[" + results + "]}" );
    }

    private void directions( HttpExchange exchange ) throws IOException
    {
        Map<String, String> query = query( exchange );
        if( isEmpty( query.get( "key" ) ) )
        {
            reply( exchange, "{\"status\":\"REQUEST_DENIED\",\"routes\":[]}" );
            return;
        }
        double[] from = point( query.get( "origin" ) );
        double[] to = point( query.get( "destination" ) );
        if( from == null || to == null )
        {
            reply( exchange, "{\"status\":\"NOT_FOUND\",\"routes\":[]}" );
            return;
        }
        String mode = query.get( "mode" ) == null ? "driving" : query.get( "mode" );
        Double speed = SPEEDS.get( mode );
        if( speed == null )
        {
            reply( exchange, "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}" );
            return;
        }
        double metres = distance( from, to );
        int steps = (int) Math.min( MAX_POINTS - 1, Math.max( 1, Math.ceil( metres / STEP_METRES ) ) );
        List<double[]> line = new ArrayList<>();
        for( int i = 0; i <= steps; i++ )
        {
            double f = (double) i / steps;
            line.add( new double[]{ from[0] + ( to[0] - from[0] ) * f, from[1] + ( to[1] - from[1] ) * f } );
        }
        long seconds = Math.round( metres / speed );
        reply( exchange, "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":\""
                + escape( encode( line ) ) + "\"},\"legs\":[{\"distance\":{\"value\":" + Math.round( metres )
                + "},\"duration\":{\"value\":" + seconds + "}}]}]}" );
    }

    /** A "lat,lng" pair, or the first gazetteer place the text names. */
    private static double[] point( String text )
    {
        if( isEmpty( text ) )
        {
            return null;
        }
        String[] parts = text.split( "," );
        if( parts.length == 2 )
        {
            try
            {
                return new double[]{ Double.parseDouble( parts[0].trim() ), Double.parseDouble( parts[1].trim() ) };
            }
            catch( NumberFormatException notANumber )
            {
                // a place name with a comma in it
            }
        }
        List<String[]> found = find( text );
        return found.isEmpty() ? null
                : new double[]{ Double.parseDouble( found.get( 0 )[1] ), Double.parseDouble( found.get( 0 )[2] ) };
    }

    private static List<String[]> find( String address )
    {
        List<String[]> found = new ArrayList<>();
        if( isEmpty( address ) )
        {
            return found;
        }
        String text = address.toLowerCase( Locale.ROOT );
        for( String[] place : PLACES )
        {
            if( text.contains( place[0].toLowerCase( Locale.ROOT ) ) )
            {
                found.add( place );
            }
        }
        return found;
    }

    /** Great-circle distance in metres. */
    private static double distance( double[] a, double[] b )
    {
        double lat1 = Math.toRadians( a[0] );
        double lat2 = Math.toRadians( b[0] );
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians( b[1] - a[1] );
        double h = Math.sin( dLat / 2 ) * Math.sin( dLat / 2 )
                + Math.cos( lat1 ) * Math.cos( lat2 ) * Math.sin( dLng / 2 ) * Math.sin( dLng / 2 );
        return 2 * 6371000 * Math.asin( Math.min( 1, Math.sqrt( h ) ) );
    }

    /** The polyline encoding the web services use: 1e5-scaled deltas in 5-bit chunks. */
    private static String encode( List<double[]> points )
    {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for( double[] p : points )
        {
            long lat = Math.round( p[0] * 1e5 );
            long lng = Math.round( p[1] * 1e5 );
            chunk( lat - lastLat, out );
            chunk( lng - lastLng, out );
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void chunk( long value, StringBuilder out )
    {
        long v = value < 0 ? ~( value << 1 ) : value << 1;
        while( v >= 0x20 )
        {
            out.append( (char) ( ( 0x20 | ( v & 0x1f ) ) + 63 ) );
            v >>= 5;
        }
        out.append( (char) ( v + 63 ) );
    }

    private static String escape( String s )
    {
        return s.replace( "\\", "\\\\" ).replace( "\"", "\\\"" );
    }

    private static boolean isEmpty( String s )
    {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> query( HttpExchange exchange )
    {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if( raw == null )
        {
            return map;
        }
        for( String pair : raw.split( "&" ) )
        {
            int eq = pair.indexOf( '=' );
            String name = eq < 0 ? pair : pair.substring( 0, eq );
            String value = eq < 0 ? "" : pair.substring( eq + 1 );
            map.put( URLDecoder.decode( name, StandardCharsets.UTF_8 ), URLDecoder.decode( value, StandardCharsets.UTF_8 ) );
        }
        return map;
    }

    private static void reply( HttpExchange exchange, String json ) throws IOException
    {
        byte[] body = json.getBytes( StandardCharsets.UTF_8 );
        exchange.getResponseHeaders().set( "Content-Type", "application/json; charset=UTF-8" );
        exchange.sendResponseHeaders( 200, body.length );
        try( OutputStream out = exchange.getResponseBody() )
        {
            out.write( body );
        }
    }
}
