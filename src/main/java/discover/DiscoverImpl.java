/*
 * Implements DiscoverManager by fetching an app catalogue through Volley. loadApps builds a GET
 * URL from the current base URL and language, passes it through standin.HostRedirect.redirect, and
 * queues a request. That request sends the user agent and app key as headers, parses the UTF-8
 * body into DiscoverAppList with Gson, and hands the result to the caller's listener. setStaging,
 * setBaseUrl and setLanguage only change fields that are read when the next URL is built, so they
 * affect later loadApps calls, not requests already queued.
 */
package discover;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valvilio.tech.mobile.discover.models.DiscoverAppList;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;


/**
 * The anonymous Request reads userAgent and appKey from this instance, so it stays an inner class.
 */
@SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
class DiscoverImpl extends DiscoverManager {

    private final Context context;

    private final ImageLoader imageLoader;
    private final RequestQueue requestQueue;
    private String appKey;
    private String appSecret;
    private String userAgent;
    private String baseUrl;
    private String language;

    public DiscoverImpl(Context context, String appKey, String appSecret, String userAgent,
                        RequestQueue requestQueue, ImageLoader imageLoader) {
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.userAgent = userAgent;
        this.requestQueue = requestQueue;
        this.imageLoader = imageLoader;
        this.baseUrl = "https://api.service.example/discover/";
        // An empty language still adds the language query parameter, with an empty value.
        this.language = "";
    }

    @Override
    public void setStaging(boolean stg) {
        // true selects the staging path; false restores the same production path the constructor
        // sets.
        setBaseUrl(stg ? "https://api.service.example/stg/discover/" : "https://api.service.example/discover/");
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * GET {baseUrl}apps?language= with the app's key and user agent; the catalogue is parsed with
     * Gson, which reads the models' serialized names.
     */
    @Override
    public void loadApps(final Response.Listener<DiscoverAppList> listener, Response.ErrorListener errorListener) {
        // HttpUrl.get throws IllegalArgumentException for a base URL that does not parse, before
        // anything is queued. Because the base ends with a slash, "apps" is appended inside it, so
        // the path ends in discover/apps.
        HttpUrl url = HttpUrl.get(baseUrl).newBuilder().addPathSegment("apps")
                .addQueryParameter("language", language).build();
        // The setting that points the catalogue's host at this machine (see standin.HostRedirect).
        url = standin.HostRedirect.redirect(url);
        requestQueue.add(new Request<DiscoverAppList>(Request.Method.GET, url.toString(), errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built on each call, holding just the user agent and app key.
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", userAgent);
                headers.put("X-App-Key", appKey);
                return headers;
            }

            @Override
            protected Response<DiscoverAppList> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is always decoded as UTF-8, whatever the response's Content-Type
                    // says. Gson returns null for an empty body, and that null is delivered as a
                    // success.
                    DiscoverAppList apps = new Gson().fromJson(
                            new String(response.data, StandardCharsets.UTF_8), DiscoverAppList.class);
                    // The response's cache headers decide how Volley caches the parsed result.
                    return Response.success(apps, HttpHeaderParser.parseCacheHeaders(response));
                } catch (JsonParseException e) {
                    // JsonSyntaxException extends JsonParseException, so malformed JSON reaches
                    // errorListener as a ParseError.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(DiscoverAppList apps) {
                // Only successful parses reach this method; errors go to errorListener instead.
                listener.onResponse(apps);
            }
        });
    }
}
