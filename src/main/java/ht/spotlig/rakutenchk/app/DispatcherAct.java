package ht.spotlig.rakutenchk.app;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.util.List;

import app.mvp.base.BaseActivity;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

/**
 * Entry point for incoming links. It resolves a Firebase Dynamic Link, or else the intent's own
 * data, and hands the resulting URL to StartAct.
 */
public class DispatcherAct extends BaseActivity {

    public ActivityWatcher activityWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dispatcher_act);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    private void handleIntent(final Intent intent) {
        // The listeners are bound to this activity, so they are dropped once it stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    final Uri linkUri;
                    try {
                        // No dynamic-link data means the intent was a plain link, so its own URI
                        // is routed instead.
                        if (null != pendingDynamicLinkData) {
                            linkUri = pendingDynamicLinkData.getLink();
                        } else {
                            linkUri = intent.getData();
                        }

                        if (null != linkUri) {
                            routeUri(linkUri);
                        }
                    } catch (Throwable t) {
                        tracker.logException(t);
                    } finally {
                        // The activity finishes after success, whether routing worked or threw.
                        // The failure listener logs and finishes too.
                        finish();
                    }
                })
                .addOnFailureListener(this, e -> {
                    tracker.logException(e);
                    finish();
                });
    }

    /**
     * @param data an url
     * @return {@code true} if handled, otherwise {@code false}
     */
    private boolean routeUri(Uri data) {
        String url = null;
        // Three accepted forms. An app-scheme URI is passed through whole. The urlscheme path
        // forwards its "target" query parameter. The universal-link path is rewritten with the
        // first path segment as the authority, the remaining segments joined by "/" as one path
        // segment, and the query parameters copied.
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
            for (String name : data.getQueryParameterNames()) {
                dataBuilder.appendQueryParameter(name, data.getQueryParameter(name));
            }
            url = dataBuilder.build().toString();
        }

        // A URI matching no form leaves url null, and it is still sent to StartAct.
        try {
            // The URL is passed both as the link and as the notification attribute.
            StartAct.pendingIntentFactory.createPendingIntent(this, url, 0, true, false, url).send();
            return true;
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
    }
}
