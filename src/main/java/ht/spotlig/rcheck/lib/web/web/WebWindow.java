package ht.spotlig.rcheck.lib.web.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.valvilio.check.lib.monitoring.analytics.TriggerPoint;

import java.util.Locale;

import ht.spotlig.rakutenchk.R;

/**
 * The in-app web window: shows one web page of the app's support site. Only the members that the
 * network response handling and the verification gate call (the older WebWindow in
 * ht/spotlig/rcheck/web holds the full window).
 */
public class WebWindow extends AppCompatActivity {

    private static final String URL_PARAM = "WebWindow#Url";

    /** The FAQ pages a screen can point at. */
    public enum FaqTopic {
        LOGIN, CHECKIN
    }

    public static Intent createMaintenanceIntent(Context context) {
        return createIntentFromResource(context, R.string.url_maintenance);
    }

    public static Intent createSupportIntent(Context context) {
        return createIntentFromResource(context, R.string.url_support);
    }

    /** The topic's name, lowercased, fills both format arguments of url_faq_sub. */
    public static Intent createFaqSubIntent(Context context, FaqTopic topic) {
        String path = topic.name().toLowerCase(Locale.ROOT);
        return createIntentForUrl(context, context.getString(R.string.url_faq_sub, path, path));
    }

    public static Intent createIntentForUrl(Context context, String url) {
        return new Intent(context, WebWindow.class).putExtra(URL_PARAM, url);
    }

    private static Intent createIntentFromResource(Context context, @StringRes int urlResId) {
        return createIntentForUrl(context, context.getString(urlResId));
    }

    /** Opens the window of the intent; false when it can't be opened. */
    public static boolean launchFromIntent(Context context, Intent intent, TriggerPoint trigger) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(URL_PARAM);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
