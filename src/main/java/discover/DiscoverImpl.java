package discover;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;


@SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
class DiscoverImpl extends DiscoverManager {

    private final Context context;

    private final ImageLoader imageLoader;
    private final RequestQueue tracker;
    private String appKey;
    private String appSecret;
    private String userAgent;
    private String baseUrl;
    private String language;

    public DiscoverImpl(Context context, String appKey, String appSecret, String userAgent,
                        RequestQueue tracker, ImageLoader imageLoader) {
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.userAgent = userAgent;
        this.tracker = tracker;
        this.imageLoader = imageLoader;
        // The instance starts on the production URL with an empty language until the setters are
        // called.
        this.baseUrl = "https://api.service.example/discover/";
        this.language = "";
    }

    @Override
    public void setStaging(boolean stg) {
        // true selects the staging URL; false restores the production URL that the constructor
        // set.
        setBaseUrl(stg ? "https://api.service.example/stg/discover/" : "https://api.service.example/discover/");
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
