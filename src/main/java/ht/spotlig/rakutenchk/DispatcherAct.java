/*
 * Accepts incoming links, turns them into one URL, and hands that URL to StartAct through a
 * pending intent. It then finishes in every outcome. Firebase Dynamic Links is asked first. When
 * it finds no dynamic link, the intent's own data URI is used. routeUri maps three URI shapes into
 * the app scheme before launching StartAct.
 */
package ht.spotlig.rakutenchk;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.List;
import java.util.Map;

import ht.spotlig.rcheck.monitoring.Analytics;
import io.fabric.sdk.android.services.network.UrlUtils;

public class DispatcherAct extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dispatcher_act);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance receives later links here, so each one goes through the same
        // resolution.
        handleIntent(intent);
    }

    private void handleIntent(final Intent intent) {
        // Both listeners are tied to this activity's lifecycle. Either callback ends with
        // finish(), so the activity only lives while one link is resolved.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        final Uri linkUri;
                        try {
                            // A null result means no dynamic link was found. The raw intent data,
                            // such as a plain deep link, is routed instead.
                            if (null != pendingDynamicLinkData) {
                                linkUri = pendingDynamicLinkData.getLink();
                            } else {
                                linkUri = intent.getData();
                            }

                            if (null != linkUri) {
                                routeUri(linkUri);
                            }
                        } catch (Throwable t) {
                            Analytics.logException(t);
                        } finally {
                            // The activity finishes after success, whether routing worked or
                            // threw. The failure listener logs and finishes too.
                            finish();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Analytics.logException(e);
                        finish();
                    }
                });
    }

    /**
     * @param data an url
     * @return {@code true} if handled, otherwise {@code false}
     */
    private boolean routeUri(Uri data) {
        // The URI is matched in order. The app scheme passes through whole. A path equal to the
        // URL-scheme path takes the "target" query parameter. A path starting with the
        // universal-link prefix is rebuilt under the app scheme, with the first path segment as
        // authority and the remaining segments joined by "/" as the path. If none of these match,
        // url stays null and StartAct is still launched with it. Exceptions thrown here are logged
        // by the success listener.
        String url = null;
        if (getString(R.string.scheme_base).equals(data.getScheme())) {
            url = data.toString();
        } else if (getString(R.string.rcheck_urlscheme_path).equals(data.getPath())) {
            url = data.getQueryParameter("target");
        } else if (data.getPath().startsWith(getString(R.string.rcheck_universal_link_path))) {
            List<String> pathSegments = data.getPathSegments();
            Uri.Builder dataBuilder = new Uri.Builder()
                    .scheme(getString(R.string.scheme_base))
                    .authority(pathSegments.get(0))
                    .appendPath(TextUtils.join("/", pathSegments.subList(1, pathSegments.size())));
            // Every query parameter of the incoming link is copied onto the rebuilt URI.
            for (Map.Entry<String, String> parameter : UrlUtils.getQueryParams(data.getQuery(), true).entrySet()) {
                dataBuilder.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
            url = dataBuilder.build().toString();
        }

        try {
            // The pending intent is sent at once with request code 0, not remote, and the URL also
            // passed as the final token. A cancelled intent yields false.
            StartAct.createPendingIntent(this, url, 0, false, url).send();
            return true;
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
    }
}
