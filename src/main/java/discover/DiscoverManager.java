package discover;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import com.valvilio.tech.mobile.discover.models.DiscoverAppList;

import java.io.File;


/**
 * The main entry point for Discover feature
 */
public abstract class DiscoverManager {

    /**
     * Set once under the class lock and never reset.
     */
    private static DiscoverManager instance;

    /**
     * Initializes the Discover feature.
     *
     * @return an instance of DiscoverManager
     */
    public static DiscoverManager initialize(Context context, String appKey, String appSecret,
                                             String userAgent) {
        synchronized (DiscoverManager.class) {
            if (instance != null) {
                return instance;
            }
            // The same request queue is given to both the new instance and its ImageLoader.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            requestQueue.start();
            return createInstance(context, appKey, appSecret, userAgent, requestQueue);
        }
    }

    @SuppressFBWarnings("PATH_TRAVERSAL_IN")
    static DiscoverManager createInstance(Context context, String appKey, String appSecret,
                                          String userAgent, RequestQueue requestQueue) {
        // The lock ensures concurrent calls create only one instance. Later calls return the first
        // instance and ignore their own arguments.
        synchronized (DiscoverManager.class) {
            if (instance == null) {
                // Icons go under the app cache directory, with a limit of 5 * 1024 * 1024 =
                // 5,242,880 bytes.
                IconCache iconCache = new IconCache(new File(context.getCacheDir().getPath()
                        + "/sdk_discover_icons"), 5 * 1024 * 1024);
                iconCache.initialize();
                instance = new DiscoverImpl(context, appKey, appSecret, userAgent, requestQueue,
                        new ImageLoader(requestQueue, iconCache));

            }
        }
        return instance;
    }

    /**
     * Gets the reference to the {@link DiscoverManager}
     *
     * @return the {@link DiscoverManager}
     * @throws java.lang.IllegalStateException if the instance is null; meaning
     *                                         {@link #initialize(android.content.Context, String,
     *                                         String, String)} was not called before.
     */
    public static DiscoverManager getInstance() {
        // Throws until createInstance has run at least once.
        DiscoverManager manager = instance;
        if (manager == null) {
            throw new IllegalStateException("Ping is not initialized, call Discover#initialize "
                    + "before accessing Discover#instance");
        }
        return manager;
    }

    /**
     * Sets which server should be used (production or staging)
     *
     * @param stg {@code true} to use staging
     */
    public abstract void setStaging(boolean stg);

    /**
     * Sets the language
     *
     * @param language the language to use
     */
    public abstract void setLanguage(String language);

    /**
     * Loads the app catalogue for the set server and language.
     *
     * @param listener gets the catalogue
     * @param errorListener gets the failure
     */
    public abstract void loadApps(Response.Listener<DiscoverAppList> listener, Response.ErrorListener errorListener);

    /**
     * @return the loader of the catalogue's icons, cached on disk
     */
    public abstract ImageLoader getImageLoader();

}
