package standin.appserver;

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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import standin.HostRedirect;

/**
 * Stand-in for the app's REST server (and the hosts of its images and web pages), which can't be
 * had here. A small working replacement on a loopback port: it answers the endpoints of the app's
 * Retrofit services from its own small data set (stores, beacons, a vehicle, missions, messages, campaigns,
 * points and history), kept in memory per instance. A check-in at the vehicle's iBeacon adds its points and
 * starts its ride, whose heartbeats are answered for that vehicle until vehicle/checkout ends the ride
 * (then as gone, 410). A check-in at a store adds the store's points, records
 * history and advances missions, clearing those that reach their goal, and hands out the store's message
 * if it has one; a second check-in at the same
 * store within the interval is denied as overhasty; at the store a request names, another store's signal is
 * denied as not matching, naming that store, and a signal of no store is denied without views; a
 * survey reply is stored; lists page by their cursor. Verification refuses a member who may not use
 * the app and reports an old app version, a wrong device clock and a blocked device model. Login issues the auth key the app then sends
 * (X-Authkey); a request with the key of a deleted account is refused as an invalid session (401
 * invalidauthkey). In maintenance (setMaintenance) every API request is answered 503. It also stands in for the experiments gateway
 * (host gateway.example): an access token for a refresh token, and the experiments of the app for a
 * request signed with time and hash and sent with the analytics cookie or an access token.
 *
 * Start it alone with: java standin.appserver.AppServer [port] (see the README); tests call start().
 * Starting points the setting standin.hosts at it (see standin.HostRedirect).
 */
public final class AppServer
{
    /** The hosts the code names that this server stands for. */
    public static final String[] HOSTS = { "service.example", "api.service.example", "static.example",
            "app-support.example", "service-portal.example", "gateway.example", "events.tracking.example" };

    /** Seconds after a check-in before the same store accepts the next one. */
    static final long CHECKIN_INTERVAL_S = 60;

    static final int PAGE_SIZE = 2;
    /** The message of the Missions tab that lists the tutorial's missions (GET tutorial/missions names it). */
    static final long TUTORIAL_MESSAGE_ID = 200;

    /** Metres within which a store counts as near. */
    static final long NEAR_METERS = 1000;

    /** Metres within which a store counts as a short ride away (beyond it: far). */
    static final long MIDDLE_METERS = 5000;

    /** Metres within which a store counts as far; the nearby list leaves out those beyond. */
    static final long FAR_METERS = 50000;

    /** Seconds that a device clock may be off the server's before verification reports it. */
    static final long CLOCK_TOLERANCE_S = 300;

    /** The stores' promotions run from and until these times (milliseconds, as the nearby list reads them). */
    static final long PROMOTION_FROM_MS = 1700000000000L;
    static final long PROMOTION_UNTIL_MS = 1900000000000L;

    private static final String API = "/api/11/";

    private final HttpServer server;

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter( Object.class );

    // The data set.
    private final List<Map<String, Object>> stores = new ArrayList<>();
    private final List<Map<String, Object>> parks = new ArrayList<>();
    /** The point the nearby list last asked about (my/places by place); its later pages and parks are measured from it. */
    private double[] lastPlace = { 35.6581, 139.7017 };
    /** Whether the list last asked for available stores only (status=available); its later pages follow it. */
    private boolean onlyAvailable;
    private final Map<String, Long> beacons = new LinkedHashMap<>();
    /** The vehicles (each a name and its reward) by the key of their iBeacon. */
    private final Map<String, Map<String, Object>> vehicles = new HashMap<>();
    /** The key of the vehicle's beacon whose ride runs now, or null; and the vehicles its heartbeats named, oldest first. */
    private String ride;
    private final List<String> rideHeartbeats = new ArrayList<>();
    private final List<Map<String, Object>> missions = new ArrayList<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final List<Map<String, Object>> campaigns = new ArrayList<>();
    private final List<Map<String, Object>> history = new ArrayList<>();
    /** The message a store hands out on check-in (store id to message id). */
    private final Map<Long, Long> checkinMessages = new HashMap<>();
    private final Map<Long, Long> lastCheckin = new HashMap<>();
    private final Map<Long, String> surveyAnswers = new HashMap<>();
    private long points = 100;
    private long monthPoints = 0;
    private boolean registered = true;
    private String gender = "f";
    private String birthday = "1990-01-01";
    private String messagingToken;
    private List<String> sentLocation = Arrays.asList( "null", "null" );
    private final List<Object> footprints = new ArrayList<>();
    private final List<Integer> diagnostics = new ArrayList<>();
    private final List<String> referrers = new ArrayList<>();
    private final List<Map<String, Object>> tutorialMissions = new ArrayList<>();
    private final java.util.Set<String> revokedKeys = new java.util.HashSet<>();
    private final java.util.Set<String> sojourning = new java.util.TreeSet<>();
    /** The iBeacons whose regions mark a store's floor (store entry and exit), by region key. */
    private final Map<String, Long> regionBeacons = new HashMap<>();
    private volatile boolean maintenance;
    private boolean loginRequired;
    // The member has not yet accepted the session check-in's terms (sent with the iBeacon check-in).
    private boolean termsRequired = true;
    // The stores whose last check-in began a session that waits for its iBeacon check-in.
    private final java.util.Set<Long> bleCheckinDue = new java.util.HashSet<>();
    // The oldest app version the server lets through, and the version of the app that asks now (its X-UA).
    private String minimumVersion = "0";
    private String appVersion = "0";
    // The device model that asks now (the last field of its X-UA), and the one that verification warns about.
    private String deviceModel = "";
    private String blockedDevice;
    // Whether the member may use the app; verification refuses one who may not.
    private boolean userAllowed = true;
    // How far the server's clock runs behind the real time.
    private java.time.Duration clockBehind = java.time.Duration.ZERO;
    // The discovery spots by key ("gf:<geofence id>" or "ib:<uuid>:<major>:<minor>"), and the messages they trigger by id.
    private final Map<String, Map<String, Object>> discoverySpots = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> spotMessages = new HashMap<>();
    // Bonus tickets: the types on offer, the user's issued tickets, the past lottery periods.
    private final List<Map<String, Object>> ticketTypes = new ArrayList<>();
    private final List<Map<String, Object>> ownedTickets = new ArrayList<>();
    private final List<Map<String, Object>> lotteryPeriods = new ArrayList<>();
    // The brands that send messages, and which of them the user follows (brand 1 is the app's own).
    private final List<Map<String, Object>> brands = new ArrayList<>();
    // The brands' ongoing messages and articles (each names its brand by "brand_id").
    private final List<Map<String, Object>> brandMessages = new ArrayList<>();

    private AppServer( int port ) throws IOException
    {
        server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
        server.createContext( "/", this::handle );
        server.setExecutor( Executors.newCachedThreadPool() );
        seed();
    }

    /** Starts on a free loopback port and points the hosts it stands for at it. */
    public static AppServer start()
    {
        return start( 0 );
    }

    public static AppServer start( int port )
    {
        try
        {
            AppServer appServer = new AppServer( port );
            appServer.server.start();
            HostRedirect.point( appServer.url(), HOSTS );
            return appServer;
        }
        catch( IOException e )
        {
            throw new IllegalStateException( e );
        }
    }

    public static void main( String[] args )
    {
        AppServer appServer = start( args.length > 0 ? Integer.parseInt( args[0] ) : 8642 );
        System.out.println( "App server stand-in on " + appServer.url() );
        System.out.println( "-D" + HostRedirect.SETTING + "=" + System.getProperty( HostRedirect.SETTING ) );
    }

    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop( 0 );
    }

    /** The oldest app version that verification lets through; older ones are told to update. */
    public synchronized void setMinimumVersion( String version )
    {
        minimumVersion = version;
    }

    /** Sets the server's clock this far behind the real time, so that a device's clock reads that far ahead of it. */
    public synchronized void setClockBehind( java.time.Duration behind )
    {
        clockBehind = behind;
    }

    /** Whether the member may use the app; verification refuses one who may not. */
    public synchronized void setUserAllowed( boolean allowed )
    {
        userAllowed = allowed;
    }

    /** The device model (Build.MODEL, as the app's X-UA names it) that verification warns about, or null. */
    public synchronized void setBlockedDevice( String model )
    {
        blockedDevice = model;
    }

    /** Puts the server in or out of maintenance. */
    public void setMaintenance( boolean maintenance )
    {
        this.maintenance = maintenance;
    }

    public synchronized long points()
    {
        return points;
    }

    /** Whether the member still has to accept the session check-in's terms. */
    public synchronized boolean termsRequired()
    {
        return termsRequired;
    }

    /** The install referrers received (POST referrer), oldest first. */
    public synchronized List<String> referrers()
    {
        return new ArrayList<>( referrers );
    }

    /** The footprint batches received (POST my/footprints), oldest first. */
    public synchronized List<Object> footprints()
    {
        return new ArrayList<>( footprints );
    }

    /** The sizes of the scan diagnostics uploaded (POST diag), oldest first. */
    public synchronized List<Integer> diagnostics()
    {
        return new ArrayList<>( diagnostics );
    }

    /** A member who has not finished sign-up: login answers with a nonce and the missing profile fields. */
    public synchronized void newMember()
    {
        registered = false;
        gender = null;
        birthday = null;
    }

    /** The member's gender and birthday as the app sent them (POST/PUT me). */
    public synchronized List<String> profile()
    {
        return Arrays.asList( gender, birthday );
    }

    /** The store beacons the user stays at now (POST store/enter, store/exit). */
    public synchronized java.util.Set<String> sojourning()
    {
        return new java.util.TreeSet<>( sojourning );
    }

    /** The partner point service wants the member to log in again (the account's loginRequired). */
    public synchronized void setLoginRequired( boolean loginRequired )
    {
        this.loginRequired = loginRequired;
    }

    /**
     * The device location the last request with a fix carried (X-Latitude, X-Longitude); "null" until one does.
     * A request sent without a fix ("null") leaves it, as it may reach the server after later ones.
     */
    public synchronized List<String> sentLocation()
    {
        return sentLocation;
    }

    /** The name of the vehicle whose ride runs now (a check-in at its beacon until vehicle/checkout), or null. */
    public synchronized String ride()
    {
        return ride == null ? null : (String) vehicles.get( ride ).get( "name" );
    }

    /** The vehicles that the ride's heartbeats (POST vehicle/heartbeat) named, oldest first. */
    public synchronized List<String> rideHeartbeats()
    {
        return new ArrayList<>( rideHeartbeats );
    }

    /** The push token registered (PUT my/messaging), or null. */
    public synchronized String messagingToken()
    {
        return messagingToken;
    }

    // ---- data set ----

    @SuppressWarnings( "unchecked" )
    private void seed()
    {
        // Corner Bakery also has a speaker; its page checks in by its GPS spot, the key put after it.
        beacons.put( "us-1", 1L );
        addStore( 1, "Corner Bakery", 35.6581, 139.7017, 10, "gps-1" );
        addStore( 2, "Book Market", 35.6595, 139.7005, 20, "us-2" );
        addStore( 3, "Green Cafe", 35.6612, 139.7040, 5, "ib-3" );
        checkinMessages.put( 2L, 4L );
        parks.add( map( "id", 101L, "name", "Station Parking", "address", "2-1 Station Street", "hours", "00:00-24:00",
                        "location", Arrays.asList( 35.6590, 139.7010 ), "points", 5L,
                        "promotions", list( map( "id", 101L, "kind", "rpoint", "points", 5L ) ) ) );
        // The app tracks iBeacons by their minor alone, so each iBeacon here has a minor of its own.
        regionBeacons.put( "ib:CCDD55A7-94A6-4078-B1FF-962CA755DDCC:3:1", 3L );
        regionBeacons.put( "ib:CCDD55A7-94A6-4078-B1FF-962CA755DDCC:1:2", 1L );
        vehicles.put( "ib:CCDD55A7-94A6-4078-B1FF-962CA755DDCC:7:3", map( "name", "Station Taxi", "points", 15L ) );
        // Store 2 also runs a lottery, which its page shows when asked with that promotion.
        ( (List<Object>) store( 2 ).get( "promotions" ) ).add( map( "id", 12L, "kind", "lottery", "points", 0L ) );
        addSpot( "gf:1", map( "id", "spot-1", "type", "geofence", "lat", 35.6581, "lon", 139.7017, "radius_in_m", 200 ),
                 1, "Corner Bakery is near", "Check in today for points" );
        addSpot( "ib:CCDD55A7-94A6-4078-B1FF-962CA755DDCC:3:1", map( "id", "spot-3", "type", "ibeacon", "lat", 35.6612,
                 "lon", 139.7040, "proximity_uuid", "CCDD55A7-94A6-4078-B1FF-962CA755DDCC", "minor", 1L, "proximity", "near" ),
                 2, "Welcome to Green Cafe", "Check in at the counter for 5 points" );
        addMission( 1, "First check-in", 1 );
        addMission( 2, "Visit three stores", 3 );
        addTutorialMission( 100, "Try a check-in", 10, map( "screen", "Checkin", "action", "Open", "label", "Success",
                "attributes", map( "type", list( "point" ) ),
                "guide", guide( "Your first check-in", "Tap the check-in button in a store" ) ) );
        // The check-in mission practises at a store of the data set, which the app lists as its practice store.
        Map<String, Object> practice = tutorialMissions.get( 0 );
        practice.put( "type", "tutorial_checkin_mission" );
        practice.put( "storeElement", map( "type", "single_store", "store", nearbyStores( lastPlace[0], lastPlace[1], false ).get( 0 ) ) );
        addTutorialMission( 101, "Refresh your points", 5, map( "screen", "Account", "action", "Refresh",
                "guide", guide( "Your points", "Pull down on the Account tab" ) ) );
        history.add( map( "text", "Check-in at Book Market: 20 points", "timestamp", 1700003600L ) );
        history.add( map( "text", "Check-in at Corner Bakery: 10 points", "timestamp", 1700001800L ) );
        history.add( map( "text", "Welcome bonus: 70 points", "timestamp", 1700000000L ) );
        // Each message's brand (brand 3, Book Market, sends store 2's check-in message 4).
        long[] senders = { 2, 3, 1, 3, 2 };
        for( int i = 1; i <= 5; i++ )
        {
            Map<String, Object> m = map( "id", i, "message_id", i, "unread", true, "needs_reload", false,
                                         "display_type", i % 2 == 0 ? "basic" : "text_only", "title", "Message " + i,
                                         "sender_icon", "files/icon.png", "sent_date", 1700000000L + i, "brand_id", senders[i - 1] );
            messages.add( m );
        }
        String[] brandNames = { "Check-in News", "Corner Bakery", "Book Market" };
        for( int i = 0; i < brandNames.length; i++ )
        {
            brands.add( map( "id", i + 1L, "brand_name", brandNames[i], "brand_logo", "files/logo" + ( i + 1 ) + ".png",
                             "has_ongoing", true, "has_unread", i == 1, "following", true ) );
            // Brand n sends n ongoing messages; its last is an article with a link.
            for( int k = 1; k <= i + 1; k++ )
            {
                boolean article = k == i + 1 && k > 1;
                brandMessages.add( map( "brand_id", i + 1L, "type", article ? "article" : "message", "id", 10L * ( i + 1 ) + k,
                                        "title", brandNames[i] + ( article ? " article " : " message " ) + k,
                                        "sender_name", brandNames[i], "brand_name", brandNames[i],
                                        "sender_logo", "files/logo" + ( i + 1 ) + ".png", "description", "From " + brandNames[i],
                                        "link", article ? "https://app-support.example/article/" + ( i + 1 ) : null ) );
            }
        }
        addTicketType( 1, "lottery", "Monthly lottery", "A chance to win up to 1000 points", 2 );
        addTicketType( 2, "points", "Double points", "Twice the points at your next check-in", 0 );
        lotteryPeriods.add( map( "period_number", 1L, "first_day", 1696118400L, "last_day", 1698710400L,
                                 "announce_day", 1699315200L, "tickets_applied", 3L ) );
        lotteryPeriods.add( map( "period_number", 2L, "first_day", 1698796800L, "last_day", 1701302400L,
                                 "announce_day", 1701907200L, "tickets_applied", 0L ) );
        for( int i = 1; i <= 3; i++ )
        {
            campaigns.add( map( "id", i, "title", "Campaign " + i, "description", "Collect points at campaign " + i,
                                "cover", "files/campaign" + i + ".png", "link", "https://app-support.example/campaign/" + i,
                                "status", "open", "start_date", 1700000000L, "end_date", 1900000000L,
                                "created_at", 1700000000L + i, "is_pr", false ) );
        }
    }

    /** A store, with its standing promotion (the points a check-in earns, under the store's id). */
    public synchronized void addStore( long id, String name, double lat, double lon, long reward, String beaconKey )
    {
        stores.add( map( "id", id, "name", name, "address", "1-" + id + " Station Street", "hours", "10:00-20:00", "checkinSpot", "Entrance",
                         "contact", "03-0000-000" + id,
                         "location", Arrays.asList( lat, lon ), "open", 36000, "close", 72000, "isPark", false,
                         "image", "files/store" + id + ".png", "color", "#bf0000", "points", reward,
                         "promotions", list( map( "id", id, "kind", "rpoint", "points", reward ) ) ) );
        beacons.put( beaconKey, id );
    }

    /** A discovery spot under its key, and the message it triggers. */
    private void addSpot( String key, Map<String, Object> spot, long messageId, String title, String text )
    {
        spot.put( "trigger_type", "message" );
        spot.put( "trigger_id", messageId );
        discoverySpots.put( key, spot );
        spotMessages.put( messageId, map( "id", messageId, "title", title, "content_text", text, "sub_text", "", "link", "",
                                          "max_trigger_times", 1, "min_interval_in_millis", 0 ) );
    }

    private void addMission( long id, String title, long goal )
    {
        missions.add( map( "id", id, "type", "mission", "title", title, "subtitle", "", "goal_value", goal,
                           "current", 0L, "progress_label", "0/" + goal, "cleared", false, "cleared_at", 0L, "reward", map( "type", "points", "value", 5 * goal ),
                           "expires_at", 1900000000L ) );
    }

    private void addTutorialMission( long id, String title, long reward, Map<String, Object> step )
    {
        tutorialMissions.add( map( "id", id, "type", "tutorial_mission", "title", title, "cleared", false,
                                   "reward", map( "type", "points", "value", reward ), "steps", list( step ) ) );
    }

    private static Map<String, Object> guide( String title, String description )
    {
        return map( "title", title, "description", description, "position", "bottom" );
    }

    /** The stores nearest the user's place first, as places to follow. */
    private Reply onboardingPlaces( Map<?, ?> request )
    {
        if( request == null || !( request.get( "lat" ) instanceof Number ) || !( request.get( "lon" ) instanceof Number ) )
        {
            return new Reply( 400, map( "errors", list( "lat and lon are required" ) ) );
        }
        List<Object> places = new ArrayList<>();
        for( Object store : nearbyStores( ( (Number) request.get( "lat" ) ).doubleValue(),
                                          ( (Number) request.get( "lon" ) ).doubleValue(), false ) )
        {
            Map<?, ?> s = (Map<?, ?>) store;
            places.add( map( "store_name", s.get( "store_name" ), "brand_logo", "files/store" + s.get( "id" ) + ".png" ) );
        }
        return ok( map( "image_base_url", imageBase(), "places", places ) );
    }

    /** The store a tutorial check-in mission practises at (its storeElement), or null. */
    private Long practiceStore( long missionId )
    {
        for( Map<String, Object> m : tutorialMissions )
        {
            if( ( (Number) m.get( "id" ) ).longValue() == missionId && m.get( "storeElement" ) != null )
            {
                return ( (Number) ( (Map<?, ?>) ( (Map<?, ?>) m.get( "storeElement" ) ).get( "store" ) ).get( "id" ) ).longValue();
            }
        }
        return null;
    }

    /** Clears a tutorial mission once and adds its reward; null for an unknown or already cleared one. */
    private Map<String, Object> completeTutorialMission( long id )
    {
        for( Map<String, Object> m : tutorialMissions )
        {
            if( ( (Number) m.get( "id" ) ).longValue() == id && !Boolean.TRUE.equals( m.get( "cleared" ) ) )
            {
                m.put( "cleared", true );
                long reward = ( (Number) ( (Map<?, ?>) m.get( "reward" ) ).get( "value" ) ).longValue();
                points += reward;
                return map( "title", m.get( "title" ) + ": cleared", "description", "You earned " + reward + " points.",
                            "image", "files/tutorial.png", "button_label", "OK", "button_url", "" );
            }
        }
        return null;
    }

    private void addTicketType( long id, String type, String title, String description, long left )
    {
        ticketTypes.add( map( "id", id, "type", type, "title", title, "description", description,
                              "image_url", "files/ticket" + id + ".png", "available_left", left,
                              "next_batch_timestamp", 1900000000L ) );
    }

    /**
     * Issues one ticket of the type: refused as issued while the user holds an unused one of it, as
     * unavailable when none is left; otherwise one fewer is left and the user holds the new ticket,
     * a lottery ticket counting in the current lottery period.
     */
    private Reply issueTicket( long typeId )
    {
        Map<String, Object> type = null;
        for( Map<String, Object> t : ticketTypes )
        {
            if( ( (Number) t.get( "id" ) ).longValue() == typeId )
            {
                type = t;
            }
        }
        if( type == null )
        {
            return notFound();
        }
        for( Map<String, Object> owned : ownedTickets )
        {
            if( owned.get( "type_id" ).equals( typeId ) )
            {
                return new Reply( 409, map( "success", false, "reason", "issued" ) );
            }
        }
        long left = ( (Number) type.get( "available_left" ) ).longValue();
        if( left <= 0 )
        {
            return new Reply( 409, map( "success", false, "reason", "unavailable" ) );
        }
        type.put( "available_left", left - 1 );
        Map<String, Object> ticket = map( "id", (long) ownedTickets.size() + 1, "type", type.get( "type" ),
                                          "title", type.get( "title" ), "description", type.get( "description" ),
                                          "image_url", type.get( "image_url" ), "issued_at", now(),
                                          "lottery_max_points", 1000L, "expires_at", now() + 30 * 86400L );
        ownedTickets.add( new LinkedHashMap<>( map( "type_id", typeId ) ) );
        if( "lottery".equals( type.get( "type" ) ) )
        {
            Map<String, Object> current = lotteryPeriods.get( lotteryPeriods.size() - 1 );
            current.put( "tickets_applied", ( (Number) current.get( "tickets_applied" ) ).longValue() + 1 );
        }
        return ok( map( "success", true, "image_base_url", imageBase(), "ticket", ticket ) );
    }

    /** A brand's ongoing messages, a page at a time; an unknown brand is not found. */
    private Reply brandMessages( long brandId, String cursor )
    {
        List<Map<String, Object>> sent = new ArrayList<>();
        for( Map<String, Object> m : brandMessages )
        {
            if( ( (Number) m.get( "brand_id" ) ).longValue() == brandId )
            {
                sent.add( m );
            }
        }
        return sent.isEmpty() ? notFound() : ok( withBase( page( sent, cursor, "messages" ) ) );
    }

    /** Follows the brands to subscribe and stops following those to unsubscribe (never brand 1). */
    private Reply changeSubscriptions( Map<?, ?> change )
    {
        List<Object> subscribed = list();
        List<Object> unsubscribed = list();
        for( Map<String, Object> brand : brands )
        {
            long id = ( (Number) brand.get( "id" ) ).longValue();
            if( id != 1 && containsId( change.get( "subscribe" ), id ) )
            {
                brand.put( "following", true );
                subscribed.add( id );
            }
            else if( id != 1 && containsId( change.get( "unsubscribe" ), id ) )
            {
                brand.put( "following", false );
                unsubscribed.add( id );
            }
        }
        return ok( map( "subscribed", subscribed, "unsubscribed", unsubscribed ) );
    }

    private static boolean containsId( Object ids, long id )
    {
        if( ids instanceof List )
        {
            for( Object each : (List<?>) ids )
            {
                if( each instanceof Number && ( (Number) each ).longValue() == id )
                {
                    return true;
                }
            }
        }
        return false;
    }

    private Map<String, Object> store( long id )
    {
        for( Map<String, Object> s : stores )
        {
            if( ( (Number) s.get( "id" ) ).longValue() == id )
            {
                return s;
            }
        }
        return null;
    }

    /**
     * The Discover catalogue (api.service.example/discover/apps): the group's apps, the newest
     * marked new for the month after it came out.
     */
    private Map<String, Object> discoverApps()
    {
        long now = System.currentTimeMillis();
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US );
        iso.setTimeZone( java.util.TimeZone.getTimeZone( "UTC" ) );
        List<Object> apps = new ArrayList<>();
        String[][] group = { { "example.group.travel", "Travel", "30" }, { "example.group.books", "Books", "400" } };
        for( String[] app : group )
        {
            long released = now - Long.parseLong( app[2] ) * 86400000L;
            apps.add( map( "appId", app[0], "name", app[1], "alternativeName", app[1], "icon", "https://static.example/files/" + app[0] + ".png",
                           "alternativeIcon", "https://static.example/files/" + app[0] + ".png", "description", app[1] + " of the group",
                           "averageRating", 4.0, "numRatings", 10, "storeUrl", "", "launchInfo", "",
                           "markNew", map( "start", iso.format( new java.util.Date( released ) ),
                                           "end", iso.format( new java.util.Date( released + 31 * 86400000L ) ) ) ) );
        }
        return map( "apps", apps );
    }

    // ---- HTTP ----

    /** Whether the dotted version a is older than b. */
    private static boolean older( String a, String b )
    {
        String[] x = a.split( "\\." ), y = b.split( "\\." );
        for( int i = 0; i < Math.max( x.length, y.length ); i++ )
        {
            int d = Integer.compare( i < x.length ? Integer.parseInt( x[i] ) : 0, i < y.length ? Integer.parseInt( y[i] ) : 0 );
            if( d != 0 )
                return d < 0;
        }
        return false;
    }

    private void handle( HttpExchange exchange ) throws IOException
    {
        try
        {
            String host = exchange.getRequestHeaders().getFirst( "X-Original-Host" );
            String path = exchange.getRequestURI().getPath();
            if( path.startsWith( "/discover/" ) || path.startsWith( "/stg/discover/" ) )
            {
                send( exchange, 200, "application/json", json.toJson( discoverApps() ).getBytes( StandardCharsets.UTF_8 ) );
                return;
            }
            if( ( host == null || "events.tracking.example".equals( host ) ) && path.equals( "/" ) )
            {
                // The analytics endpoint (events.tracking.example, by its name or its loopback URL): a
                // read hands out the browser cookie Rp, a post is an event batch, kept as sent.
                if( "POST".equals( exchange.getRequestMethod() ) )
                {
                    analyticsBatches.add( new String( readAll( exchange.getRequestBody() ), StandardCharsets.UTF_8 ) );
                }
                else
                {
                    exchange.getResponseHeaders().add( "Set-Cookie", "Rp=rp-" + ( ++rpCookies ) + "; Path=/" );
                }
                send( exchange, 200, "text/plain", new byte[0] );
                return;
            }
            if( "gateway.example".equals( host ) )
            {
                Reply reply = gateway( path, parseForm( exchange.getRequestURI().getRawQuery() ),
                                       exchange.getRequestHeaders().getFirst( "authorization" ),
                                       exchange.getRequestHeaders().getFirst( "cookie" ) );
                send( exchange, reply.code, "application/json", json.toJson( reply.body ).getBytes( StandardCharsets.UTF_8 ) );
                return;
            }
            if( host != null && !host.equals( "service.example" ) || !path.startsWith( API ) )
            {
                serveFile( exchange, path );
                return;
            }
            Map<String, String> query = parseForm( exchange.getRequestURI().getRawQuery() );
            byte[] body = readAll( exchange.getRequestBody() );
            String type = exchange.getRequestHeaders().getFirst( "Content-Type" );
            Map<String, String> form = type != null && type.startsWith( "application/x-www-form-urlencoded" )
                    ? parseForm( new String( body, StandardCharsets.UTF_8 ) ) : Collections.emptyMap();
            Reply reply;
            synchronized( this )
            {
                String authKey = exchange.getRequestHeaders().getFirst( "X-Authkey" );
                String route = path.substring( API.length() );
                String agent = exchange.getRequestHeaders().getFirst( "X-UA" );
                String latitude = exchange.getRequestHeaders().getFirst( "X-Latitude" );
                if( !"null".equals( latitude ) )
                {
                    sentLocation = Arrays.asList( latitude, exchange.getRequestHeaders().getFirst( "X-Longitude" ) );
                }
                appVersion = agent != null && agent.split( "__" ).length > 1 ? agent.split( "__" )[1] : "0";
                deviceModel = agent != null && agent.split( "__" ).length > 4 ? agent.split( "__" )[4] : "";
                reply = maintenance
                        ? new Reply( 503, map( "code", "maintenance", "title", "Maintenance",
                                               "error", "The service is under maintenance." ) )
                        : authKey == null || !revokedKeys.contains( authKey )
                        ? route( exchange.getRequestMethod(), route, query, form, body, authKey )
                        : new Reply( 401, map( "code", "invalidauthkey", "title", "Session expired",
                                               "error", "Please log in again." ) );
            }
            send( exchange, reply.code, "application/json", json.toJson( reply.body ).getBytes( StandardCharsets.UTF_8 ) );
        }
        catch( RuntimeException e )
        {
            send( exchange, 500, "application/json", ( "{\"error\":\"" + e + "\"}" ).getBytes( StandardCharsets.UTF_8 ) );
        }
    }

    private Reply route( String method, String path, Map<String, String> query, Map<String, String> form, byte[] body,
                         String authKey )
    {
        String[] p = path.split( "/" );
        String key = method + " " + path;
        switch( key )
        {
            case "POST login":
                return ok( map( "registered", registered, "reg_nonce", registered ? null : "nonce-1", "missing",
                                registered ? list() : Arrays.asList( "gender", "birthday" ),
                                "auth_key", "ak-" + form.get( "accessToken" ), "pftoken", "pf-1" ) );
            case "GET me":
                return ok( me() );
            case "POST me":
                if( !registered && !"nonce-1".equals( form.get( "reg_nonce" ) ) )
                    return new Reply( 400, map( "code", "invalidnonce", "title", "Registration failed",
                                                "error", "Please log in again." ) );
                // fall through
            case "PUT me":
                registered = true;
                gender = form.getOrDefault( "gender", gender );
                birthday = form.getOrDefault( "birthday", birthday );
                return ok( map( "auth_key", "ak-registered", "pftoken", "pf-1" ) );
            case "DELETE me":
                registered = false;
                revokedKeys.add( authKey );
                return ok( map( "message", "Your account was deleted." ) );
            case "GET my/history":
                return ok( map( "history", page( history, query.get( "offset" ), "history" ).get( "history" ) ) );
            case "DELETE my/messaging":
                messagingToken = null;
                return ok( map() );
            case "PUT my/messaging":
                messagingToken = query.get( "token" );
                return ok( map( "token", messagingToken ) );
            case "GET verification":
                return ok( verification( query.get( "time" ) ) );
            case "POST my/footprints":
                footprints.add( json( body ) );
                return ok( map( "count", footprints.size() ) );
            case "POST referrer":
                referrers.add( form.get( "rcic" ) );
                return ok( map( "rcic", form.get( "rcic" ) ) );
            case "POST checkin":
                return checkin( query.get( "channel" ), -1, form );
            case "GET nearbyGpsBeacon":
                return nearbyGpsBeacon( Double.parseDouble( query.get( "lat" ) ), Double.parseDouble( query.get( "lon" ) ) );
            case "POST diag":
                diagnostics.add( body.length );
                return ok( map( "size", body.length ) );
            case "POST vehicle/heartbeat":
                return rideHeartbeat( form.get( "beacon" ) );
            case "DELETE vehicle/checkout":
            {
                String ended = ride();
                ride = null;
                return ok( map( "vehicle_name", ended ) );
            }
            case "POST store/heartbeat":
                return storeHeartbeat( json( body ) );
            case "POST store/enter":
            case "POST store/exit":
                return sojourn( key.endsWith( "enter" ), json( body ) );
            case "GET geofence_pushes":
                return ok( map( "geofence_pushes", list( map( "id", 1, "centerLat", 35.6581, "centerLon", 139.7017,
                        "radius", 200, "loiteringDelay", 300, "minPushInterval", 86400000, "pushMessageTitle",
                        "Corner Bakery is near", "pushMessageBody", "Check in for points", "url", "",
                        "validFrom", "2020-01-01", "validUntil", "2099-12-31" ) ) ) );
            case "GET my/contents/spots":
                return ok( spots( query.get( "spot_keys" ) ) );
            case "GET notice":
                return ok( map( "important_notice", map( "id", 1, "title", "Maintenance", "subtitle",
                        "Sunday 2:00-4:00", "button_text", "Details", "link", "https://app-support.example/notice/1" ),
                        "unread", unreadMessages() ) );
            case "GET notice/unread_campaign_count":
                return ok( map( "count", countSince( campaigns, parseLong( query.get( "since" ), 0 ) ) ) );
            case "GET campaigns":
                return ok( withBase( page( campaigns, query.get( "cursor" ), "campaigns" ) ) );
            case "GET message/tabs":
                return ok( map( "tabs", list( map( "id", 1, "name", "All", "unread_count", unreadMessages() ),
                                              map( "id", 2, "name", "Missions", "unread_count", 0 ) ) ) );
            case "GET stores/inrange":
                onlyAvailable = "available".equals( query.get( "status" ) );
            {
                Map<String, Object> found = clustered( storesInRange( parseDouble( query.get( "lat" ) ), parseDouble( query.get( "lon" ) ),
                                                                      parseDouble( query.get( "range" ) ) ),
                                                       "true".equals( query.get( "clustered" ) ) ? parseDouble( query.get( "min_cluster_distance" ) ) : 0 );
                return ok( map( "stores", found.get( "stores" ), "clusters", found.get( "clusters" ), "image_base_url", imageBase(),
                                "base_timestamp", System.currentTimeMillis(), "max_range", 5000 ) );
            }
            case "GET stores/cluster":
                return ok( map( "stores", storesInBox( query.get( "q" ) ), "image_base_url", imageBase(),
                                "base_timestamp", System.currentTimeMillis() ) );
            case "GET my/places":
                return ok( myPlaces( query ) );
            case "POST onboarding/places":
                return onboardingPlaces( (Map<?, ?>) json( body ) );
            case "GET bonus_tickets":
                return ok( map( "tickets", new ArrayList<>( ticketTypes ), "image_base_url", imageBase() ) );
            case "POST bonus_tickets/issue":
            {
                Object issue = json( body );
                Object id = issue instanceof Map ? ( (Map<?, ?>) issue ).get( "id" ) : null;
                return issueTicket( id instanceof Number ? ( (Number) id ).longValue() : -1 );
            }
            case "GET message/brands":
                return ok( withBase( page( brands, query.get( "cursor" ), "brands" ) ) );
            case "POST message/brands/subscriptions":
                return changeSubscriptions( (Map<?, ?>) json( body ) );
            case "GET my/bonus_tickets/lottery_history":
                return ok( map( "periods", new ArrayList<>( lotteryPeriods ) ) );
            case "GET tutorial/missions":
                return ok( map( "tab_id", 2, "tutorial_id", TUTORIAL_MESSAGE_ID, "image_base_url", imageBase(), "missions",
                                tutorialMissions ) );
            default:
                break;
        }
        if( p.length == 2 && p[0].equals( "checkin" ) && method.equals( "POST" ) )
        {
            return checkin( query.get( "channel" ), parseLong( p[1], -1 ), form );
        }
        if( p.length == 3 && key.equals( "GET message/tabs/2" ) )
        {
            // The missions tab: the tutorial's message, one listing the missions with their progress, then
            // the same missions as a stamp card (a grid of three columns).
            return ok( withBase( map( "messages", list(
                    // GET tutorial/missions names it (tutorial_id); the guide leads to its missions.
                    map( "id", TUTORIAL_MESSAGE_ID, "message_id", TUTORIAL_MESSAGE_ID, "unread", false, "needs_reload", false,
                         "display_type", "mission", "subtitle", "Tutorial", "sent_date", 1700000001L,
                         "mission_category", map( "id", 2, "category_name", "Tutorial", "show_as", "list", "show_progress", false,
                                                  "missions", tutorialMissions ) ),
                    map( "id", 100, "message_id", 100, "unread", false,
                    "needs_reload", false, "display_type", "mission", "subtitle", "Your missions", "sent_date", 1700000000L,
                    "mission_category", map( "id", 1, "category_name", "Missions", "show_as", "list", "missions", missions ) ),
                    map( "id", 300, "message_id", 300, "unread", false, "needs_reload", false, "display_type", "mission",
                         "subtitle", "Your stamp card", "sent_date", 1699999999L, "mission_category", map( "id", 3, "category_name",
                         "Stamp card", "show_as", "grid", "grid_options", map( "cols", 3, "cell_spacing", 4, "show_label", true ),
                         "missions", missions ) ) ) ) ) );
        }
        if( p.length == 3 && key.startsWith( "GET message/brands/" ) )
        {
            return brandMessages( parseLong( p[2], -1 ), query.get( "cursor" ) );
        }
        if( p.length == 3 && key.startsWith( "GET message/tabs/" ) )
        {
            return ok( withBase( page( messages, query.get( "cursor" ), "messages" ) ) );
        }
        if( p.length == 2 && key.startsWith( "GET message/" ) )
        {
            return messageDetails( parseLong( p[1], -1 ) );
        }
        if( p.length == 5 && key.startsWith( "POST my/messages/survey/" ) && p[4].equals( "reply" ) )
        {
            long surveyId = parseLong( p[3], -1 );
            if( form.get( "answer" ) == null )
            {
                return new Reply( 422, map( "errors", list( "answer is required" ) ) );
            }
            surveyAnswers.put( surveyId, form.get( "answer" ) );
            return ok( map( "id", surveyId ) );
        }
        if( p.length == 4 && key.startsWith( "GET my/contents/store/" ) )
        {
            Map<String, Object> s = store( parseLong( p[3], -1 ) );
            return s == null ? notFound() : ok( storeDetail( s, parseLong( query.get( "promotion_id" ), -1 ) ) );
        }
        if( p.length == 2 && key.startsWith( "GET parks/" ) )
        {
            return ok( parks( p[1] ) );
        }
        if( p.length == 3 && key.startsWith( "POST tutorial/missions/" ) )
        {
            Map<String, Object> completion = completeTutorialMission( parseLong( p[2], -1 ) );
            return completion == null ? notFound() : ok( completion );
        }
        return notFound();
    }

    // ---- jobs ----

    private Reply checkin( String channel, long id, Map<String, String> form )
    {
        Long storeId = null;
        boolean signal = false;
        for( String field : new String[] { "beacon", "hash", "id" } )
        {
            signal |= form.get( field ) != null;
            if( storeId == null && form.get( field ) != null )
            {
                storeId = beacons.get( form.get( field ) );
            }
        }
        if( storeId == null && form.get( "beacon" ) != null )
        {
            storeId = regionBeacons.get( form.get( "beacon" ) );
        }
        // The store the request names takes its own signal (or a request with none); another store's signal names that store.
        if( id > 0 && store( id ) != null && storeId != null && storeId != id )
        {
            return new Reply( 400, map( "code", "NOTMATCH", "title", "Check-in failed", "error", "This signal is another store's.",
                    "views", list( map( "type", "notmatch", "detectedStore", storeDetail( store( storeId ), -1 ) ) ) ) );
        }
        if( id > 0 && store( id ) != null && !signal )
        {
            storeId = id;
        }
        if( storeId == null && "fake".equals( channel ) && form.get( "tutorial_mission_id" ) != null )
        {
            storeId = practiceStore( parseLong( form.get( "tutorial_mission_id" ), -1 ) );
        }
        if( storeId == null && vehicles.containsKey( form.get( "beacon" ) ) )
        {
            return rideCheckin( form.get( "beacon" ), form );
        }
        if( storeId == null )
        {
            // A signal of no store: a denial without views, which the app shows as its title and error.
            return new Reply( 400, map( "code", "NOTMATCH", "title", "Check-in failed", "error",
                    "No store matches this beacon.", "views", list() ) );
        }
        long now = now();
        Long last = lastCheckin.get( storeId );
        // The iBeacon check-in that a session waits for completes it, however soon it comes.
        boolean sessionCheckin = "ibeacon".equals( channel ) && bleCheckinDue.remove( storeId );
        if( last != null && now - last < CHECKIN_INTERVAL_S && !sessionCheckin )
        {
            long wait = CHECKIN_INTERVAL_S - ( now - last );
            return new Reply( 400, map( "code", "OVERHASTY", "title", "Too early", "error",
                    "You checked in here a moment ago.", "views",
                    list( map( "type", "overhasty", "waitTimeUntilNextCheckinInS", wait ) ) ) );
        }
        lastCheckin.put( storeId, now );
        Map<String, Object> s = store( storeId );
        long reward = ( (Number) s.get( "points" ) ).longValue();
        award( "Check-in at " + s.get( "name" ), reward, form, now );
        List<Object> cleared = new ArrayList<>();
        for( Map<String, Object> m : missions )
        {
            if( Boolean.TRUE.equals( m.get( "cleared" ) ) )
            {
                continue;
            }
            long current = ( (Number) m.get( "current" ) ).longValue() + 1;
            long goal = ( (Number) m.get( "goal_value" ) ).longValue();
            m.put( "current", current );
            m.put( "progress_label", current + "/" + goal );
            if( current >= goal )
            {
                m.put( "cleared", true );
                m.put( "cleared_at", now );
                cleared.add( m );
            }
        }
        List<Object> views = list( map( "type", "points", "points", reward, "currentMonthlyPoints", monthPoints,
                                         "waitTimeUntilNextCheckinInS", CHECKIN_INTERVAL_S ) );
        if( !cleared.isEmpty() )
        {
            views.add( map( "type", "missions", "clearedMissions", cleared ) );
        }
        if( checkinMessages.containsKey( storeId ) )
        {
            views.add( map( "type", "message", "checkinMessage", message( checkinMessages.get( storeId ) ) ) );
        }
        Map<String, Object> reply = map( "type", "store", "repeatCheckin", false, "requiresIVDNTOS", false, "views", views,
                                         "storeDetail", storeDetail( s, -1 ) );
        if( beacons.containsKey( "ib-" + storeId ) )
        {
            // A store with an iBeacon keeps the visit going as a session beside its beacon.
            reply.put( "sessionStatus", sessionCheckin ? "requiresHeartbeat" : "requiresBLECheckin" );
            if( !sessionCheckin )
            {
                bleCheckinDue.add( storeId );
            }
            reply.put( "requiresIVDNTOS", termsRequired );
        }
        return ok( reply );
    }

    /**
     * The app's verification: a member who may not use the app is refused, an app older than the
     * minimum version is told to update, a device clock more than CLOCK_TOLERANCE_S off the
     * server's is reported, and so is a device of the blocked model.
     */
    private Map<String, Object> verification( String time )
    {
        Long offset = clockOffsetSeconds( time );
        boolean wrongClock = offset != null && Math.abs( offset ) > CLOCK_TOLERANCE_S;
        return map( "pfToken", "pf-1",
                    "user", userAllowed ? null : map( "status", "Locked", "code", "userlocked",
                                                      "message", "This account can't use the app. Please contact support." ),
                    "version", older( appVersion, minimumVersion )
                            ? map( "message", "Please update the app to version " + minimumVersion + "." ) : null,
                    "time", wrongClock ? map( "code", "invalidtime", "message", "Your device's clock is " + Math.round( Math.abs( offset ) / 60.0 )
                            + " minutes " + ( offset > 0 ? "ahead" : "behind" ) + ". Please set the date and time." ) : null,
                    "device", deviceModel.equals( blockedDevice ) ? map( "code", "unsupporteddevice",
                            "message", "Check-ins may not work on this device (" + deviceModel + ")." ) : null );
    }

    /**
     * How far the device clock in the request is ahead of the server's, in seconds; null without a
     * readable time. The app writes its reading with the service's offset (+0900).
     */
    private Long clockOffsetSeconds( String time )
    {
        try
        {
            java.time.OffsetDateTime device = java.time.OffsetDateTime.parse( time, java.time.format.DateTimeFormatter.ofPattern( "yyyy-MM-dd'T'HH:mm:ssxx" ) );
            return java.time.Duration.between( java.time.Instant.now().minus( clockBehind ), device.toInstant() ).getSeconds();
        }
        catch( RuntimeException e )
        {
            return null;
        }
    }

    /**
     * A check-in at a vehicle's beacon: the vehicle's points, and its ride runs as a session (with
     * heartbeats) until vehicle/checkout.
     */
    private Reply rideCheckin( String beacon, Map<String, String> form )
    {
        Map<String, Object> vehicle = vehicles.get( beacon );
        long reward = ( (Number) vehicle.get( "points" ) ).longValue();
        award( "Ride in " + vehicle.get( "name" ), reward, form, now() );
        ride = beacon;
        return ok( map( "type", "vehicle", "sessionStatus", "requiresHeartbeat", "repeatCheckin", false, "requiresIVDNTOS", false,
                        "views", list( map( "type", "points", "points", reward, "currentMonthlyPoints", monthPoints ) ),
                        "storeDetail", map( "store", map( "name", vehicle.get( "name" ) ) ) ) );
    }

    /** A check-in's reward, added to the points and the history under its text; terms the check-in accepts are no longer asked for. */
    private void award( String text, long reward, Map<String, String> form, long now )
    {
        if( "true".equals( form.get( "ivdn_tos_accepted" ) ) )
        {
            termsRequired = false;
        }
        points += reward;
        monthPoints += reward;
        history.add( 0, map( "text", text + ": " + reward + " points", "timestamp", now ) );
    }

    /** A ride's heartbeat: the vehicle whose beacon it names while that ride runs; otherwise the ride is gone (410). */
    private Reply rideHeartbeat( String beacon )
    {
        if( ride == null || !ride.equals( beacon ) )
        {
            return new Reply( 410, map( "code", "GONE", "title", "Ride ended", "error", "No ride runs with this vehicle." ) );
        }
        rideHeartbeats.add( ride() );
        return ok( map( "beacon", beacon, "vehicle_name", ride() ) );
    }

    /** A store session's heartbeat: the name of the store whose floor beacon it names; none for a beacon of no store. */
    private Reply storeHeartbeat( Object body )
    {
        Long storeId = null;
        Object beacon = body instanceof Map ? ( (Map<?, ?>) body ).get( "beacon" ) : null;
        for( Map.Entry<String, Long> e : regionBeacons.entrySet() )
        {
            storeId = e.getKey().equalsIgnoreCase( String.valueOf( beacon ) ) ? e.getValue() : storeId;
        }
        return ok( map( "store_name", storeId == null ? null : store( storeId ).get( "name" ), "dwell_time_cleared", false ) );
    }

    /** A message's sent date as its page shows it (the list items carry the epoch seconds). */
    private static String sentDate( long epochSeconds )
    {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat( "yyyy/MM/dd HH:mm", java.util.Locale.US );
        format.setTimeZone( java.util.TimeZone.getTimeZone( "UTC" ) );
        return format.format( new java.util.Date( epochSeconds * 1000 ) );
    }

    private Reply messageDetails( long id )
    {
        if( id < 1 || id > messages.size() )
        {
            return notFound();
        }
        return ok( message( id ) );
    }

    /** A message as its page reads it (it counts as read). */
    private Map<String, Object> message( long id )
    {
        Map<String, Object> m = messages.get( (int) id - 1 );
        m.put( "unread", false );
        List<Object> choices = new ArrayList<>();
        for( String value : new String[] { "yes", "no" } )
        {
            choices.add( map( "value", value, "label", value.equals( "yes" ) ? "Yes" : "No", "selected",
                              value.equals( surveyAnswers.get( id ) ) ) );
        }
        Map<String, Object> survey = map( "id", id, "question", "Did you like this offer?", "choices", choices );
        return map( "id", id, "title", m.get( "title" ), "description", "Details of " + m.get( "title" ),
                    "image_base_url", imageBase(), "cover", "files/cover" + id + ".png", "brand_name", brandName( (Long) m.get( "brand_id" ) ),
                    "sent_date", sentDate( (Long) m.get( "sent_date" ) ), "survey", survey, "components",
                    list( map( "type", "text", "body", "Thank you for reading." ), map( "type", "survey", "survey", survey ) ) );
    }

    /** The name of a brand of the data set. */
    private Object brandName( long brandId )
    {
        for( Map<String, Object> brand : brands )
        {
            if( ( (Number) brand.get( "id" ) ).longValue() == brandId )
            {
                return brand.get( "brand_name" );
            }
        }
        return null;
    }

    /**
     * The discovery spots whose keys were asked for ("gf:<geofence id>" or "ib:<uuid>:<major>:<minor>", the
     * UUID in either case), with the messages they trigger, each valid every day, all day, for the coming week.
     */
    private Map<String, Object> spots( String keys )
    {
        List<Object> spots = new ArrayList<>();
        List<Object> messages = new ArrayList<>();
        List<Object> days = new ArrayList<>();
        java.time.LocalDate today = java.time.LocalDate.now();
        for( int d = 0; d < 7; d++ )
        {
            days.add( map( "date", today.plusDays( d ).toString(), "opening_hours", list() ) );
        }
        for( String key : keys == null ? new String[0] : keys.split( "," ) )
        {
            for( Map.Entry<String, Map<String, Object>> spot : discoverySpots.entrySet() )
            {
                if( spot.getKey().equalsIgnoreCase( key ) )
                {
                    spots.add( spot.getValue() );
                    Map<String, Object> message = new LinkedHashMap<>( spotMessages.get( (Long) spot.getValue().get( "trigger_id" ) ) );
                    message.putAll( map( "valid_from_date", today.toString(), "valid_until_date", today.plusDays( 6 ).toString(),
                                         "valid_time_ranges_by_date", days ) );
                    messages.add( message );
                }
            }
        }
        return map( "spots", spots, "messages", messages );
    }

    /** An entry into or exit from a store's beacon region: the stay changes only at a known store beacon. */
    @SuppressWarnings( "unchecked" )
    private synchronized Reply sojourn( boolean enter, Object body )
    {
        String beacon = String.valueOf( ( (Map<String, Object>) body ).get( "beacon" ) );
        boolean changed = regionBeacons.containsKey( beacon ) && ( enter ? sojourning.add( beacon ) : sojourning.remove( beacon ) );
        return ok( map( "requires_sojourning_update", changed ) );
    }

    private Map<String, Object> me()
    {
        return map( "nickName", "Tester", "status", registered ? "Registered" : "Suspended", "pfToken", "pf-1",
                    "loginRequired", loginRequired, "currentPoint", points, "totalPoint", points, "monthPoint", monthPoints,
                    "prevMonthPoints", 0, "futurePoint", 0, "limitedTimePoint", 0, "gender", gender, "birthday", birthday,
                    "missing", list(), "invitationCode", "INV4821Q", "pointPartners", list(
                            partner( "Sky Card", "sky", "registered" ), partner( "Rail Card", "rail", "unregistered" ) ) );
    }

    /** A point partner of the account; its registration page is on the partners' portal. */
    private static Map<String, Object> partner( String card, String path, String status )
    {
        return map( "brand_name", card, "point_card_name", card, "image_url", "https://static.example/files/" + path + ".png",
                    "registration_page_url", "https://service-portal.example/partners/" + path + "/register", "status", status );
    }

    /** A store's page, with the promotion asked for (by its id), else the store's standing one. */
    @SuppressWarnings( "unchecked" )
    private Map<String, Object> storeDetail( Map<String, Object> s, long promotionId )
    {
        long id = ( (Number) s.get( "id" ) ).longValue();
        Long last = lastCheckin.get( id );
        Map<String, Object> promotion = null;
        for( Object p : (List<?>) s.get( "promotions" ) )
        {
            promotion = promotion == null || ( (Number) ( (Map<?, ?>) p ).get( "id" ) ).longValue() == promotionId
                    ? new LinkedHashMap<>( (Map<String, Object>) p ) : promotion;
        }
        promotion.put( "checkinAvailability", last == null || now() - last >= CHECKIN_INTERVAL_S );
        return map( "store", s, "imageBaseUrl", imageBase(), "checkedIn", last != null,
                    "client", map( "id", id, "name", s.get( "name" ), "logo", "files/logo" + id + ".png" ),
                    "promotion", promotion,
                    "beacon", beacon( id ), "campaignLabels", list(),
                    "components", list( map( "type", "header", "text", "About " + s.get( "name" ) ),
                                        map( "type", "text", "text", "Open " + s.get( "hours" ) + " every day." ),
                                        map( "type", "selectpoint", "list", list(
                                                map( "brand_name", "Travel", "point_card_name", "Travel Card", "image_url",
                                                     "https://static.example/files/travel.png", "registration_page_url",
                                                     "https://app-support.example/partner/travel", "status", "unregistered" ) ) ),
                                        map( "type", "button", "text", "Join a point partner", "link",
                                             "https://app-support.example/partner/travel" ) ) );
    }

    /** The store's check-in beacon as its page takes it: a speaker's signal (a "us-" key) or else its GPS spot. */
    private Map<String, Object> beacon( long storeId )
    {
        Map<String, Object> gps = gpsBeacon( storeId );
        String key = String.valueOf( ( (Map<?, ?>) gps.get( "beaconInfo" ) ).get( "id" ) );
        return key.startsWith( "us-" ) ? map( "type", "ultrasonic", "beaconInfo", map( "id", key, "hash", key, "version", "5" ) ) : gps;
    }

    private Map<String, Object> gpsBeacon( long storeId )
    {
        String key = null;
        for( Map.Entry<String, Long> e : beacons.entrySet() )
        {
            if( e.getValue() == storeId )
            {
                key = e.getKey();
            }
        }
        List<?> location = (List<?>) store( storeId ).get( "location" );
        return map( "type", "gps", "beaconInfo", map( "id", key, "lat", location.get( 0 ), "lon", location.get( 1 ), "accuracy", 100 ) );
    }

    /** The beacon of the nearest store, if the point lies within its range (100 m); else none (404). */
    private Reply nearbyGpsBeacon( double lat, double lon )
    {
        List<Object> near = storesInRange( lat, lon, 100 );
        if( near.isEmpty() )
        {
            return notFound();
        }
        long id = ( (Number) ( (Map<?, ?>) near.get( 0 ) ).get( "id" ) ).longValue();
        return ok( map( "storeId", id, "gpsBeacon", gpsBeacon( id ) ) );
    }

    /**
     * The stores (or the parks) as the nearby list and the map take them, nearest first, with their
     * distance from the given point; a store's promotion runs all day within its business hours.
     * Each carries the distance band it falls in. While the list asks for available stores only, a
     * store checked in at within the interval is left out.
     */
    private List<Object> nearbyStores( double lat, double lon, boolean parks )
    {
        List<Map<String, Object>> found = new ArrayList<>();
        for( Map<String, Object> s : parks ? this.parks : stores )
        {
            Long last = lastCheckin.get( ( (Number) s.get( "id" ) ).longValue() );
            if( onlyAvailable && !parks && last != null && now() - last < CHECKIN_INTERVAL_S )
            {
                continue;
            }
            List<?> location = (List<?>) s.get( "location" );
            double slat = ( (Number) location.get( 0 ) ).doubleValue();
            double slon = ( (Number) location.get( 1 ) ).doubleValue();
            long meters = Math.round( distanceMeters( lat, lon, slat, slon ) );
            List<Object> promotions = list();
            for( Object p : (List<?>) s.get( "promotions" ) )
            {
                Map<?, ?> promotion = (Map<?, ?>) p;
                promotions.add( map( "promotion_id", promotion.get( "id" ), "kind", promotion.get( "kind" ), "points", promotion.get( "points" ),
                                     "hours", s.get( "hours" ), "valid_from", PROMOTION_FROM_MS, "valid_until", PROMOTION_UNTIL_MS ) );
            }
            found.add( map( "id", s.get( "id" ), "store_name", s.get( "name" ), "brand_name", s.get( "name" ), "brand_logo", s.get( "image" ),
                            "lat", slat, "lon", slon, "distance", meters + "m", "distance_meters", meters,
                            "checkin_location", s.get( "address" ), "business_hours", s.get( "hours" ), "is_park", parks,
                            "section", meters <= NEAR_METERS ? "near" : meters <= MIDDLE_METERS ? "middle" : "far",
                            "promotions", promotions ) );
        }
        found.sort( ( a, b ) -> Long.compare( (Long) a.get( "distance_meters" ), (Long) b.get( "distance_meters" ) ) );
        return new ArrayList<>( found );
    }

    /** The stores within range metres of the point. */
    private List<Object> storesInRange( double lat, double lon, double range )
    {
        List<Object> inRange = new ArrayList<>();
        for( Object o : nearbyStores( lat, lon, false ) )
        {
            if( range <= 0 || ( (Long) ( (Map<?, ?>) o ).get( "distance_meters" ) ) <= range )
            {
                inRange.add( o );
            }
        }
        return inRange;
    }

    /**
     * The stores grouped for the map: a store closer than minDistance metres to the first store of a
     * group joins it. A group of one stays a store; a larger one is sent as a cluster at the group's
     * centre, whose query_param is the box around its stores (south,west,north,east) for stores/cluster.
     */
    private static Map<String, Object> clustered( List<Object> inRange, double minDistance )
    {
        List<List<Map<?, ?>>> groups = new ArrayList<>();
        for( Object o : inRange )
        {
            Map<?, ?> s = (Map<?, ?>) o;
            List<Map<?, ?>> joined = null;
            for( List<Map<?, ?>> group : groups )
            {
                Map<?, ?> first = group.get( 0 );
                if( joined == null && distanceMeters( (Double) first.get( "lat" ), (Double) first.get( "lon" ),
                                                      (Double) s.get( "lat" ), (Double) s.get( "lon" ) ) < minDistance )
                {
                    joined = group;
                }
            }
            if( joined == null )
            {
                joined = new ArrayList<>();
                groups.add( joined );
            }
            joined.add( s );
        }
        List<Object> stores = list();
        List<Object> clusters = list();
        for( List<Map<?, ?>> group : groups )
        {
            if( group.size() == 1 )
            {
                stores.add( group.get( 0 ) );
                continue;
            }
            double[] box = { 90, 180, -90, -180 };
            for( Map<?, ?> s : group )
            {
                box[0] = Math.min( box[0], (Double) s.get( "lat" ) );
                box[1] = Math.min( box[1], (Double) s.get( "lon" ) );
                box[2] = Math.max( box[2], (Double) s.get( "lat" ) );
                box[3] = Math.max( box[3], (Double) s.get( "lon" ) );
            }
            double lat = ( box[0] + box[2] ) / 2;
            double lon = ( box[1] + box[3] ) / 2;
            String q = box[0] + "," + box[1] + "," + box[2] + "," + box[3];
            clusters.add( map( "id", "cluster:" + q, "size", (long) group.size(), "lat", lat, "lon", lon,
                               "range", distanceMeters( lat, lon, box[2], box[3] ), "query_param", q ) );
        }
        return map( "stores", stores, "clusters", clusters );
    }

    /** stores/cluster: the stores inside the box q (south,west,north,east), measured from its centre. */
    private List<Object> storesInBox( String q )
    {
        String[] edge = q == null ? new String[0] : q.split( "," );
        if( edge.length != 4 )
        {
            return list();
        }
        double[] box = new double[4];
        for( int i = 0; i < 4; i++ )
        {
            box[i] = parseDouble( edge[i] );
        }
        List<Object> inside = list();
        for( Object o : nearbyStores( ( box[0] + box[2] ) / 2, ( box[1] + box[3] ) / 2, false ) )
        {
            double lat = (Double) ( (Map<?, ?>) o ).get( "lat" );
            double lon = (Double) ( (Map<?, ?>) o ).get( "lon" );
            if( lat >= box[0] && lon >= box[1] && lat <= box[2] && lon <= box[3] )
            {
                inside.add( o );
            }
        }
        return inside;
    }

    /**
     * my/places: by place (lat, lon), which it keeps for the pages that follow by cursor; the stores
     * within the far limit, nearest first, a page at a time. A page holds one store list for each
     * distance band it reaches, after that band's section where the band begins. A store list's own
     * cursor ("group:" and where it stopped) asks for the rest of its band (its see-all), one
     * single_store element each.
     */
    private Map<String, Object> myPlaces( Map<String, String> query )
    {
        if( query.get( "lat" ) != null && query.get( "lon" ) != null )
        {
            lastPlace = new double[] { Double.parseDouble( query.get( "lat" ) ), Double.parseDouble( query.get( "lon" ) ) };
            onlyAvailable = "available".equals( query.get( "status" ) );
        }
        List<Object> stores = list();
        for( Object store : nearbyStores( lastPlace[0], lastPlace[1], false ) )
        {
            if( (Long) ( (Map<?, ?>) store ).get( "distance_meters" ) <= FAR_METERS )
            {
                stores.add( store );
            }
        }
        String cursor = query.get( "cursor" );
        if( cursor != null && cursor.startsWith( "group:" ) )
        {
            List<Object> rest = list();
            int from = (int) Math.min( Math.max( parseLong( cursor.substring( 6 ), 0 ), 0 ), stores.size() );
            for( int i = from; i < stores.size() && band( stores, i ).equals( band( stores, from ) ); i++ )
            {
                rest.add( map( "type", "single_store", "store", stores.get( i ) ) );
            }
            return map( "elements", rest, "image_base_url", imageBase(), "base_timestamp", System.currentTimeMillis() );
        }
        int from = (int) Math.min( Math.max( parseLong( cursor, 0 ), 0 ), stores.size() );
        int to = Math.min( from + PAGE_SIZE, stores.size() );
        List<Object> elements = list();
        for( int i = from, end; i < to; i = end )
        {
            String band = band( stores, i );
            end = i + 1;
            while( end < to && band.equals( band( stores, end ) ) )
            {
                end++;
            }
            if( i == 0 || !band.equals( band( stores, i - 1 ) ) )
            {
                elements.add( section( band ) );
            }
            boolean more = end < stores.size() && band.equals( band( stores, end ) );
            elements.add( map( "type", "store_list", "stores", new ArrayList<>( stores.subList( i, end ) ), "next_cursor",
                               more ? "group:" + end : null ) );
        }
        return map( "elements", elements, "image_base_url", imageBase(), "base_timestamp", System.currentTimeMillis(),
                    "next_cursor", to < stores.size() ? String.valueOf( to ) : null );
    }

    /** The distance band of the i-th of the listed stores. */
    private static String band( List<Object> stores, int i )
    {
        return (String) ( (Map<?, ?>) stores.get( i ) ).get( "section" );
    }

    /** parks/{geohash}: the parks in that geohash cell, and the distance bands the list sorts them into. */
    private Map<String, Object> parks( String cell )
    {
        List<Object> inCell = new ArrayList<>();
        for( Map<String, Object> park : this.parks )
        {
            List<?> location = (List<?>) park.get( "location" );
            if( geohash( ( (Number) location.get( 0 ) ).doubleValue(), ( (Number) location.get( 1 ) ).doubleValue(), cell.length() )
                    .equals( cell ) )
            {
                inCell.add( park );
            }
        }
        List<Object> found = new ArrayList<>();
        for( Object o : nearbyStores( lastPlace[0], lastPlace[1], true ) )
        {
            for( Object park : inCell )
            {
                if( ( (Map<?, ?>) park ).get( "id" ).equals( ( (Map<?, ?>) o ).get( "id" ) ) )
                {
                    found.add( o );
                }
            }
        }
        return map( "parks", found, "near", section( "near" ), "middle", section( "middle" ), "far", section( "far" ),
                    "image_base_url", imageBase(), "base_timestamp", System.currentTimeMillis() );
    }

    /** The distance band near, middle or far, with the limit its stores lie within. */
    private static Map<String, Object> section( String id )
    {
        return map( "type", "section", "id", id, "subtitle", "", "headline", id.equals( "near" ) ? "Near you"
                            : id.equals( "middle" ) ? "A short ride away" : "Further away",
                    "max_distance_meter", id.equals( "near" ) ? NEAR_METERS : id.equals( "middle" ) ? MIDDLE_METERS : FAR_METERS );
    }

    private static double distanceMeters( double lat1, double lon1, double lat2, double lon2 )
    {
        double dLat = Math.toRadians( lat2 - lat1 );
        double dLon = Math.toRadians( lon2 - lon1 );
        double a = Math.pow( Math.sin( dLat / 2 ), 2 )
                + Math.cos( Math.toRadians( lat1 ) ) * Math.cos( Math.toRadians( lat2 ) ) * Math.pow( Math.sin( dLon / 2 ), 2 );
        return 6371000 * 2 * Math.atan2( Math.sqrt( a ), Math.sqrt( 1 - a ) );
    }

    /** The geohash of a point, to the given number of characters. */
    static String geohash( double lat, double lon, int length )
    {
        String base32 = "0123456789bcdefghjkmnpqrstuvwxyz";
        double[] latRange = { -90, 90 };
        double[] lonRange = { -180, 180 };
        StringBuilder hash = new StringBuilder();
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while( hash.length() < length )
        {
            double[] range = even ? lonRange : latRange;
            double value = even ? lon : lat;
            double mid = ( range[0] + range[1] ) / 2;
            ch <<= 1;
            if( value >= mid )
            {
                ch |= 1;
                range[0] = mid;
            }
            else
            {
                range[1] = mid;
            }
            even = !even;
            if( ++bit == 5 )
            {
                hash.append( base32.charAt( ch ) );
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }

    private long unreadMessages()
    {
        long n = 0;
        for( Map<String, Object> m : messages )
        {
            n += Boolean.TRUE.equals( m.get( "unread" ) ) ? 1 : 0;
        }
        return n;
    }

    private static long countSince( List<Map<String, Object>> items, long since )
    {
        long n = 0;
        for( Map<String, Object> m : items )
        {
            n += ( (Number) m.get( "created_at" ) ).longValue() > since ? 1 : 0;
        }
        return n;
    }

    /** One page of items under the given name; the cursor is the index of the page's first item. */
    private static Map<String, Object> page( List<?> items, String cursor, String name )
    {
        int from = (int) Math.min( Math.max( parseLong( cursor, 0 ), 0 ), items.size() );
        int to = Math.min( from + PAGE_SIZE, items.size() );
        return map( name, new ArrayList<>( items.subList( from, to ) ), "next_cursor", to < items.size() ? String.valueOf( to ) : null );
    }

    private Map<String, Object> withBase( Map<String, Object> page )
    {
        page.put( "image_base_url", imageBase() );
        return page;
    }

    private static String imageBase()
    {
        return "https://static.example/";
    }

    private static long now()
    {
        return System.currentTimeMillis() / 1000;
    }

    // ---- analytics endpoint ----

    private int rpCookies;

    /** The event batches the analytics endpoint received, oldest first. */
    public final List<String> analyticsBatches = Collections.synchronizedList( new ArrayList<>() );

    // ---- experiments gateway ----

    private int tokens;

    private synchronized Reply gateway( String path, Map<String, String> query, String authorization, String cookie )
    {
        if( path.endsWith( "/access_token" ) )
        {
            return authorization == null || authorization.isEmpty()
                    ? new Reply( 401, map( "error", "invalid_request", "error_description", "No refresh token." ) )
                    : ok( map( "access_token", "gw-token-" + ( ++tokens ) ) );
        }
        if( query.get( "orgId" ) == null || query.get( "time" ) == null || query.get( "hash" ) == null
                || ( authorization == null && ( cookie == null || !cookie.startsWith( "Rp=" ) ) ) )
        {
            return new Reply( 401, map( "status", "401", "message", "Unauthorized request." ) );
        }
        // One running experiment: the home banner of the main screen.
        String banner = json.toJson( map( "imageURL", "https://static.example/files/banner.png",
                                          "url", "https://app-support.example/campaign/1" ) );
        return ok( list( map( "experimentId", 1, "patternId", "p1", "patternName", "banner", "campaignName", "home",
                              "ratio", 1.0, "experimentStartDate", "2020-01-01T00:00:00Z",
                              "experimentEndDate", "2099-12-31T00:00:00Z", "actions",
                              map( "noAction", list( map( "target", "cmo_prod", "source", banner ) ) ) ) ) );
    }

    // ---- images and web pages ----

    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGO4YGAAAAMEATF0v3V3AAAAAElFTkSuQmCC" );
    /** A banner's placeholder: wide (6:1) and blue, so it sits as a strip above the tab bar. */
    private static final byte[] BANNER_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAYAAAABCAIAAAByq0inAAAADUlEQVR42mOQ63iKhgBTXAlDvUZP3wAAAABJRU5ErkJggg==" );
    /** A campaign cover's placeholder: wide (2:1) and orange, so each campaign card shows its cover above its title. */
    private static final byte[] COVER_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR42mN4FsgARAAKVAJvMUBeiwAAAABJRU5ErkJggg==" );

    private void serveFile( HttpExchange exchange, String path ) throws IOException
    {
        if( path.endsWith( ".png" ) || path.endsWith( ".jpg" ) )
        {
            send( exchange, 200, "image/png", path.contains( "banner" ) ? BANNER_PNG : path.contains( "campaign" ) ? COVER_PNG : PNG );
        }
        else
        {
            String html = "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
            send( exchange, 200, "text/html; charset=utf-8", html.getBytes( StandardCharsets.UTF_8 ) );
        }
    }

    // ---- helpers ----

    private static final class Reply
    {
        final int code;
        final Object body;

        Reply( int code, Object body )
        {
            this.code = code;
            this.body = body;
        }
    }

    private static Reply ok( Object body )
    {
        return new Reply( 200, body );
    }

    private static Reply notFound()
    {
        return new Reply( 404, map( "code", "NOT_FOUND", "title", "Not found", "error", "No such resource." ) );
    }

    private Object json( byte[] body )
    {
        try
        {
            return body.length == 0 ? null : json.fromJson( new String( body, StandardCharsets.UTF_8 ) );
        }
        catch( IOException e )
        {
            throw new IllegalArgumentException( e );
        }
    }

    static Map<String, Object> map( Object... kv )
    {
        Map<String, Object> m = new LinkedHashMap<>();
        for( int i = 0; i < kv.length; i += 2 )
        {
            if( kv[i + 1] != null )
            {
                m.put( (String) kv[i], kv[i + 1] );
            }
        }
        return m;
    }

    static List<Object> list( Object... items )
    {
        return new ArrayList<>( Arrays.asList( items ) );
    }

    static double parseDouble( String value )
    {
        try
        {
            return value == null ? 0 : Double.parseDouble( value );
        }
        catch( NumberFormatException e )
        {
            return 0;
        }
    }

    static long parseLong( String value, long fallback )
    {
        try
        {
            return value == null ? fallback : Long.parseLong( value );
        }
        catch( NumberFormatException e )
        {
            return fallback;
        }
    }

    private static Map<String, String> parseForm( String encoded )
    {
        Map<String, String> map = new HashMap<>();
        if( encoded == null || encoded.isEmpty() )
        {
            return map;
        }
        for( String pair : encoded.split( "&" ) )
        {
            int eq = pair.indexOf( '=' );
            try
            {
                map.put( URLDecoder.decode( eq < 0 ? pair : pair.substring( 0, eq ), "UTF-8" ),
                         eq < 0 ? "" : URLDecoder.decode( pair.substring( eq + 1 ), "UTF-8" ) );
            }
            catch( java.io.UnsupportedEncodingException e )
            {
                throw new AssertionError( e );
            }
        }
        return map;
    }

    private static byte[] readAll( InputStream in ) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for( int n; ( n = in.read( buffer ) ) > 0; )
        {
            out.write( buffer, 0, n );
        }
        return out.toByteArray();
    }

    private static void send( HttpExchange exchange, int code, String type, byte[] body ) throws IOException
    {
        exchange.getResponseHeaders().set( "Content-Type", type );
        exchange.sendResponseHeaders( code, body.length == 0 ? -1 : body.length );
        try( OutputStream out = exchange.getResponseBody() )
        {
            out.write( body );
        }
    }
}
