package standin.idp;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.HostRedirect;

/**
 * Stand-in for the ID provider (a sign-in service, not rebuilt here) and its token service. Not
 * part of the app: a small server on a loopback port that answers the calls the app's own OpenID
 * client makes, so that code runs: discovery (.well-known/openid-configuration and
 * /api/v1/discovery/configuration), authorize (it signs in the one user it knows, or the user of an
 * encrypted legacy credential, and redirects back to the app with a one-time code), token (code for
 * a session token and an ID token), the signed artifacts endpoint /api/v1/multi (refresh token, RA
 * cookie, exchange tokens, each granted only for a session token it issued), revocation,
 * /api/v1/encrypt_credential, and the token service's /apic/access_token (an access token for an
 * exchange token it issued, with that token's scopes). Starting points the hosts it stands for at
 * it through the setting standin.hosts (see standin.HostRedirect).
 */
public final class IdProvider
{
    /** The hosts the code names that this server stands for. */
    public static final String[] HOSTS = { "login.account.example", "token-service.example" };

    /** The issuer named in the ID tokens. */
    public static final String ISSUER = "https://login.account.example";

    /** The one user whose browser is signed in at the provider. */
    public static final String USER = "member-1";

    private final HttpServer server;
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter( Object.class );
    private final SecureRandom random = new SecureRandom();
    private final byte[] credentialKey = new byte[16];

    private final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> exchangeTokens = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final List<String> refreshes = new java.util.concurrent.CopyOnWriteArrayList<>();

    private IdProvider( int port ) throws IOException
    {
        random.nextBytes( credentialKey );
        server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
        server.createContext( "/", this::handle );
        server.setExecutor( Executors.newCachedThreadPool() );
    }

    /** Starts on a free loopback port and points the hosts it stands for at it. */
    public static IdProvider start()
    {
        return start( 0 );
    }

    public static IdProvider start( int port )
    {
        try
        {
            IdProvider provider = new IdProvider( port );
            provider.server.start();
            HostRedirect.point( provider.url(), HOSTS );
            return provider;
        }
        catch( IOException e )
        {
            throw new IllegalStateException( e );
        }
    }

    public static void main( String[] args )
    {
        IdProvider provider = start( args.length > 0 ? Integer.parseInt( args[0] ) : 8643 );
        System.out.println( "ID provider stand-in on " + provider.url() );
        System.out.println( "-D" + HostRedirect.SETTING + "=" + System.getProperty( HostRedirect.SETTING ) );
    }

    public void stop()
    {
        server.stop( 0 );
    }

    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The access tokens the token service has handed out, and the user each stands for. */
    public Map<String, String> accessTokens()
    {
        return accessTokens;
    }

    /** The users whose sessions were refreshed (a new refresh token handed out), oldest first. */
    public List<String> refreshes()
    {
        return new ArrayList<>( refreshes );
    }

    private void handle( HttpExchange exchange ) throws IOException
    {
        try
        {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String body = read( exchange.getRequestBody() );
            String base = url();
            if( path.equals( "/.well-known/openid-configuration" ) )
            {
                Map<String, Object> doc = new LinkedHashMap<>();
                doc.put( "issuer", base );
                doc.put( "authorization_endpoint", base + "/authorize" );
                doc.put( "token_endpoint", base + "/token" );
                doc.put( "userinfo_endpoint", base + "/userinfo" );
                send( exchange, 200, doc );
            }
            else if( path.equals( "/api/v1/discovery/configuration" ) )
            {
                Map<String, Object> doc = new LinkedHashMap<>();
                doc.put( "batch_endpoint", base + "/api/v1/multi" );
                doc.put( "credential_encryption_endpoint", base + "/api/v1/encrypt_credential" );
                send( exchange, 200, doc );
            }
            else if( path.equals( "/authorize" ) && method.equals( "GET" ) )
            {
                authorize( exchange, form( exchange.getRequestURI().getRawQuery() ) );
            }
            else if( path.equals( "/authorize" ) )
            {
                // Revocation: the session token is forgotten.
                String token = form( body ).get( "token" );
                send( exchange, token != null && sessions.remove( token ) != null ? 200 : 401, new LinkedHashMap<>() );
            }
            else if( path.equals( "/token" ) )
            {
                token( exchange, form( body ) );
            }
            else if( path.equals( "/api/v1/multi" ) )
            {
                artifacts( exchange, body );
            }
            else if( path.equals( "/api/v1/encrypt_credential" ) )
            {
                encryptCredential( exchange, body );
            }
            else if( path.equals( "/apic/access_token" ) )
            {
                accessToken( exchange );
            }
            else
            {
                send( exchange, 404, error( "not_found" ) );
            }
        }
        catch( Exception e )
        {
            send( exchange, 500, error( "server_error" ) );
        }
    }

    private void authorize( HttpExchange exchange, Map<String, String> query ) throws Exception
    {
        String redirect = query.get( "redirect_uri" );
        if( redirect == null || !"code".equals( query.get( "response_type" ) ) || query.get( "client_id" ) == null )
        {
            send( exchange, 400, error( "invalid_request" ) );
            return;
        }
        String user = USER;
        if( query.containsKey( "r10_credential" ) )
        {
            user = decryptCredential( query.get( "r10_credential" ) );
        }
        String code = randomToken();
        Map<String, String> grant = new LinkedHashMap<>();
        grant.put( "client_id", query.get( "client_id" ) );
        grant.put( "redirect_uri", redirect );
        grant.put( "nonce", query.get( "nonce" ) );
        grant.put( "user", user );
        codes.put( code, grant );
        StringBuilder location = new StringBuilder( redirect ).append( "?code=" ).append( code );
        if( query.get( "state" ) != null )
        {
            location.append( "&state=" ).append( URLEncoder.encode( query.get( "state" ), "UTF-8" ) );
        }
        exchange.getResponseHeaders().add( "Location", location.toString() );
        exchange.sendResponseHeaders( 302, -1 );
        exchange.close();
    }

    private void token( HttpExchange exchange, Map<String, String> form ) throws IOException
    {
        Map<String, String> grant = form.get( "code" ) == null ? null : codes.remove( form.get( "code" ) );
        if( !"authorization_code".equals( form.get( "grant_type" ) ) || grant == null
                || !grant.get( "redirect_uri" ).equals( form.get( "redirect_uri" ) ) )
        {
            send( exchange, 400, error( "invalid_grant" ) );
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put( "iss", ISSUER );
        claims.put( "sub", grant.get( "user" ) );
        claims.put( "aud", grant.get( "client_id" ) );
        claims.put( "iat", now );
        claims.put( "exp", now + 3600 );
        if( grant.get( "nonce" ) != null )
        {
            claims.put( "nonce", grant.get( "nonce" ) );
        }
        String sessionToken = randomToken();
        sessions.put( sessionToken, grant.get( "user" ) );
        Map<String, Object> response = new LinkedHashMap<>();
        response.put( "access_token", sessionToken );
        response.put( "token_type", "Bearer" );
        response.put( "expires_in", 86400 );
        response.put( "id_token", base64( "{\"alg\":\"EdDSA\",\"typ\":\"JWT\"}".getBytes( StandardCharsets.UTF_8 ) ) + "."
                + base64( json.toJson( claims ).getBytes( StandardCharsets.UTF_8 ) ) + "." + randomToken() );
        send( exchange, 200, response );
    }

    @SuppressWarnings( "unchecked" )
    private void artifacts( HttpExchange exchange, String body ) throws IOException
    {
        Map<String, Object> request = (Map<String, Object>) json.fromJson( body );
        Map<String, Object> grant = request == null ? null : (Map<String, Object>) request.get( "grant" );
        String user = grant == null ? null : sessions.get( String.valueOf( grant.get( "value" ) ) );
        String signature = exchange.getRequestHeaders().getFirst( "Authorization" );
        if( user == null || signature == null || !signature.startsWith( "Signature " ) )
        {
            send( exchange, 401, error( "invalid_grant" ) );
            return;
        }
        Map<String, Object> requested = (Map<String, Object>) request.get( "artifacts" );
        Map<String, Object> artifacts = new LinkedHashMap<>();
        for( Map.Entry<String, Object> entry : requested.entrySet() )
        {
            switch( entry.getKey() )
            {
                case "token::refresh":
                {
                    refreshes.add( user );
                    String next = randomToken();
                    sessions.put( next, user );
                    artifacts.put( entry.getKey(), token( next, 365L * 86400 ) );
                    break;
                }
                case "cookie::ra":
                {
                    Map<String, Object> cookie = new LinkedHashMap<>();
                    cookie.put( "cookie", "ra-" + randomToken() );
                    cookie.put( "cookie_full", "Ra=" + cookie.get( "cookie" ) + "; Secure" );
                    artifacts.put( entry.getKey(), cookie );
                    break;
                }
                case "tokens::exchange":
                {
                    List<Object> tokens = new ArrayList<>();
                    for( Object item : (List<Object>) entry.getValue() )
                    {
                        Object scope = ( (Map<String, Object>) item ).get( "scope" );
                        List<String> scopes = new ArrayList<>();
                        if( scope instanceof List )
                        {
                            for( Object s : (List<Object>) scope )
                            {
                                scopes.add( String.valueOf( s ) );
                            }
                        }
                        String value = randomToken();
                        exchangeTokens.put( value, scopes );
                        accessTokens.put( value, user );
                        Map<String, Object> token = token( value, 3600 );
                        token.put( "expire_at", token.get( "valid_until" ) );
                        tokens.add( token );
                    }
                    artifacts.put( entry.getKey(), tokens );
                    break;
                }
                default:
                    // An artifact type this provider does not hand out is left out of the answer.
                    break;
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put( "artifacts", artifacts );
        List<Object> subjects = new ArrayList<>();
        subjects.add( user );
        response.put( "subjects", subjects );
        send( exchange, 200, response );
    }

    @SuppressWarnings( "unchecked" )
    private void encryptCredential( HttpExchange exchange, String body ) throws Exception
    {
        Map<String, Object> credential = (Map<String, Object>) json.fromJson( body );
        String signature = exchange.getRequestHeaders().getFirst( "Authorization" );
        if( credential == null || credential.get( "username" ) == null || signature == null )
        {
            send( exchange, 400, error( "invalid_request" ) );
            return;
        }
        byte[] iv = new byte[12];
        random.nextBytes( iv );
        Cipher cipher = Cipher.getInstance( "AES/GCM/NoPadding" );
        cipher.init( Cipher.ENCRYPT_MODE, new SecretKeySpec( credentialKey, "AES" ), new GCMParameterSpec( 128, iv ) );
        byte[] sealed = cipher.doFinal( String.valueOf( credential.get( "username" ) ).getBytes( StandardCharsets.UTF_8 ) );
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy( iv, 0, out, 0, iv.length );
        System.arraycopy( sealed, 0, out, iv.length, sealed.length );
        Map<String, Object> response = new LinkedHashMap<>();
        response.put( "credential", base64( out ) );
        send( exchange, 200, response );
    }

    private String decryptCredential( String credential ) throws Exception
    {
        byte[] in = Base64.getUrlDecoder().decode( credential );
        Cipher cipher = Cipher.getInstance( "AES/GCM/NoPadding" );
        cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( credentialKey, "AES" ), new GCMParameterSpec( 128, in, 0, 12 ) );
        return new String( cipher.doFinal( in, 12, in.length - 12 ), StandardCharsets.UTF_8 );
    }

    private void accessToken( HttpExchange exchange ) throws IOException
    {
        String authorization = exchange.getRequestHeaders().getFirst( "Authorization" );
        String exchangeToken = authorization == null ? null : authorization.replaceFirst( "^Bearer ", "" );
        List<String> scopes = exchangeToken == null ? null : exchangeTokens.remove( exchangeToken );
        if( scopes == null )
        {
            send( exchange, 401, error( "invalid_token" ) );
            return;
        }
        String accessToken = randomToken();
        accessTokens.put( accessToken, accessTokens.remove( exchangeToken ) );
        Map<String, Object> response = new LinkedHashMap<>();
        response.put( "access_token", accessToken );
        response.put( "expires_in", 300 );
        response.put( "scope", String.join( ",", scopes ) );
        send( exchange, 200, response );
    }

    private Map<String, Object> token( String value, long seconds )
    {
        SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US );
        format.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
        Map<String, Object> token = new LinkedHashMap<>();
        token.put( "token", value );
        token.put( "valid_until", format.format( new Date( System.currentTimeMillis() + seconds * 1000 ) ) );
        return token;
    }

    private String randomToken()
    {
        byte[] bytes = new byte[18];
        random.nextBytes( bytes );
        return base64( bytes );
    }

    private static String base64( byte[] bytes )
    {
        return Base64.getUrlEncoder().withoutPadding().encodeToString( bytes );
    }

    private static Map<String, Object> error( String code )
    {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put( "error", code );
        return error;
    }

    private static Map<String, String> form( String encoded ) throws IOException
    {
        Map<String, String> form = new LinkedHashMap<>();
        if( encoded != null )
        {
            for( String pair : encoded.split( "&" ) )
            {
                int eq = pair.indexOf( '=' );
                if( eq > 0 )
                {
                    form.put( URLDecoder.decode( pair.substring( 0, eq ), "UTF-8" ), URLDecoder.decode( pair.substring( eq + 1 ), "UTF-8" ) );
                }
            }
        }
        return form;
    }

    private static String read( InputStream in ) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for( int n; ( n = in.read( buffer ) ) > 0; )
        {
            out.write( buffer, 0, n );
        }
        return out.toString( "UTF-8" );
    }

    private void send( HttpExchange exchange, int status, Object body ) throws IOException
    {
        byte[] bytes = json.toJson( body ).getBytes( StandardCharsets.UTF_8 );
        exchange.getResponseHeaders().add( "Content-Type", "application/json" );
        exchange.sendResponseHeaders( status, bytes.length );
        try( OutputStream out = exchange.getResponseBody() )
        {
            out.write( bytes );
        }
    }
}
