package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which is not served here: no fetch from Firebase happens,
 * so every value is the app's default (the defaults map given to setDefaultsAsync), and a key with
 * no default reads as the empty string, as in the real library. Only the members the app calls.
 */
public class FirebaseRemoteConfig
{
    private static FirebaseRemoteConfig instance;

    private final Context context;

    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    FirebaseRemoteConfig( Context context )
    {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance()
    {
        if( instance == null )
        {
            instance = new FirebaseRemoteConfig( applicationContext() );
        }
        return instance;
    }

    /**
     * The app's context: from the default FirebaseApp, or, when the graph asks before the
     * FirebaseInitProvider has run (Robolectric creates manifest providers only on first use,
     * after Application.onCreate), from the process's application, which is all this stand-in
     * reads its defaults with.
     */
    private static Context applicationContext()
    {
        if( !FirebaseApp.getApps( currentApplication() ).isEmpty() )
        {
            return FirebaseApp.getInstance().getApplicationContext();
        }
        return currentApplication();
    }

    private static Context currentApplication()
    {
        try
        {
            return (Context) Class.forName( "android.app.ActivityThread" ).getMethod( "currentApplication" ).invoke( null );
        }
        catch( ReflectiveOperationException e )
        {
            throw new IllegalStateException( e );
        }
    }

    public Task<Void> setConfigSettingsAsync( FirebaseRemoteConfigSettings settings )
    {
        this.settings = settings;
        return Tasks.forResult( null );
    }

    /** Reads a defaults map resource: entries of key and value. */
    public Task<Void> setDefaultsAsync( int resourceId )
    {
        Map<String, String> map = new HashMap<>();
        try( XmlResourceParser parser = context.getResources().getXml( resourceId ) )
        {
            String tag = null;
            String key = null;
            for( int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next() )
            {
                if( event == XmlPullParser.START_TAG )
                {
                    tag = parser.getName();
                }
                else if( event == XmlPullParser.END_TAG )
                {
                    tag = null;
                }
                else if( event == XmlPullParser.TEXT && "key".equals( tag ) )
                {
                    key = parser.getText();
                }
                else if( event == XmlPullParser.TEXT && "value".equals( tag ) && key != null )
                {
                    map.put( key, parser.getText() );
                    key = null;
                }
            }
        }
        catch( Exception e )
        {
            return Tasks.forException( e );
        }
        synchronized( defaults )
        {
            defaults.clear();
            defaults.putAll( map );
        }
        return Tasks.forResult( null );
    }

    /** No server to fetch from: nothing new is activated, so the task's result is false. */
    public Task<Boolean> fetchAndActivate()
    {
        return Tasks.forResult( false );
    }

    public String getString( String key )
    {
        synchronized( defaults )
        {
            String value = defaults.get( key );
            return value == null ? "" : value;
        }
    }
}
