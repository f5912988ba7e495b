package ht.spotlig.rcheck.lib.web.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import app.mvp.base.BaseActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.ButterKnife;

import com.valvilio.check.lib.monitoring.analytics.TriggerPoint;
import com.valvilio.check.lib.web.WebWindowOptions;

import java.util.Locale;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModule;
import ht.spotlig.rcheck.lib.base.internal.widget.layout.LoadingView;

/**
 * Shows a web page of the app's sites in a window with an action bar, a loading view and a progress
 * bar (the web layout of WebBinding, under the theme's action bar). The older window
 * (ht/spotlig/rcheck/web) joined onto androidx and the main options class.
 * The page is a WebWindowFragment in R.id.web (tagged "web"), which reports to the window as its
 * WebWindowListener.
 */
public class WebWindow extends BaseActivity implements WebWindowFragment.WebWindowListener, LoadingView.OnRetryCallback {

    static final String OPTIONS_PARAM = "WebWindow#Options";

    /** The FAQ pages a screen can point at. */
    public enum FaqTopic {
        LOGIN, CHECKIN
    }

    View mWebView;
    LoadingView mLoadingView;
    ProgressBar mLoadingProgress;

    AppMonitorModule appMonitor;

    private WebWindowOptions options;
    private boolean firstLoad = true;
    private String title;
    private String url;

    /* ***********************************************
     * Intent factories
     *************************************************/

    /** The window for the given options; reuses the window on top of the stack. */
    public static Intent createIntent(Context context, WebWindowOptions options) {
        return new Intent(context, WebWindow.class)
                .putExtra(OPTIONS_PARAM, options)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /** The window for a URL; the page sends the session headers. Null unless the URL is http(s). */
    public static Intent createIntentForUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            WebWindowOptions options = new WebWindowOptions();
            options.url = url;
            options.withHeaders = true;
            return createIntent(context, options);
        }
        return null;
    }

    public static Intent createIntentForResource(Context context, @StringRes int urlResId) {
        return createIntentForUrl(context, context.getString(urlResId));
    }

    public static Intent createDefaultIntent(Context context) {
        return createSupportIntent(context);
    }

    public static Intent createSupportIntent(Context context) {
        WebWindowOptions options = buildOptions(context, R.string.url_support, "support");
        options.withHeaders = true;
        options.withTrails = true;
        return createIntent(context, options);
    }

    /** The topic's name, lowercased, fills both format arguments of url_faq_sub. */
    public static Intent createFaqSubIntent(Context context, FaqTopic topic) {
        String path = topic.name().toLowerCase(Locale.ROOT);
        return createIntent(context, buildOptions(context, R.string.url_faq_sub, "faq", path, path));
    }

    public static Intent createFaqIntent(Context context) {
        return createIntent(context, buildOptions(context, R.string.url_faq, "faq"));
    }

    public static Intent createTosAndPrivacyIntent(Context context) {
        return createIntent(context, buildOptions(context, R.string.url_tos_and_privacy, "terms"));
    }

    /** The terms of the dual (session) check-in service. */
    public static Intent createIvdnRulesIntent(Context context) {
        return createIntent(context, buildOptions(context, R.string.url_ivdn_tos, "ivdn_rules"));
    }

    public static Intent createMaintenanceIntent(Context context) {
        return createIntent(context, buildOptions(context, R.string.url_maintenance, "maintenance"));
    }

    public static Intent createAboutInvitationIntent(Context context) {
        return createIntent(context, buildOptions(context, R.string.url_about_invitation, "aboutInvitation"));
    }

    public static Intent createAboutMissionIntent(Context context) {
        return createIntent(context, buildOptions(context, R.string.url_about_mission, "aboutMission"));
    }

    private static WebWindowOptions buildOptions(Context context, @StringRes int urlResId, String logLabel,
                                                 Object... args) {
        WebWindowOptions options = new WebWindowOptions();
        options.url = args.length > 0 ? context.getString(urlResId, args) : context.getString(urlResId);
        options.logLabel = logLabel;
        return options;
    }

    /* ***********************************************
     * Launching
     *************************************************/

    /**
     * Opens the window of the intent with the trigger point it was opened from; false when the
     * intent is null or nothing can open it.
     */
    public static boolean launchFromIntent(Context context, Intent intent, TriggerPoint trigger) {
        if (context == null || intent == null) {
            return false;
        }
        WebWindowOptions options = intent.getParcelableExtra(OPTIONS_PARAM);
        if (options != null && trigger != null) {
            options.triggerPoint = trigger;
            intent.putExtra(OPTIONS_PARAM, options);
        }
        try {
            if (context instanceof Activity) {
                ActivityOptionsCompat transitions = ActivityOptionsCompat.makeCustomAnimation(context,
                        R.anim.fast_fade_in, R.anim.fast_fade_out);
                ActivityCompat.startActivity(context, intent, transitions.toBundle());
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean openWindow(Context context, WebWindowOptions options) {
        return launchFromIntent(context, createIntent(context, options), null);
    }

    /** Opens only explicit intents of this window that carry options, from the options alone. */
    public static boolean openFromIntent(Context context, Intent intent) {
        if (intent != null && intent.getComponent() != null
                && WebWindow.class.getName().equals(intent.getComponent().getClassName())) {
            WebWindowOptions options = intent.getParcelableExtra(OPTIONS_PARAM);
            if (options != null) {
                return openWindow(context, options);
            }
        }
        return false;
    }

    /* ***********************************************
     * Activity
     *************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        ButterKnife.bind(this);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        mWebView.setVisibility(View.GONE);
        mLoadingView.setState(LoadingView.State.LOADING);
        mLoadingView.setOnRetryCallback(this);

        options = savedInstanceState != null ? savedInstanceState.getParcelable(OPTIONS_PARAM) : null;
        handleIntent(getIntent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(OPTIONS_PARAM, options);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history; the window closes when there is none.
        WebWindowFragment fragment = page();
        if (fragment != null && fragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh_action_item) {
            onRetry();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRetry() {
        WebWindowFragment fragment = page();
        if (fragment != null) {
            fragment.reloadPage();
        }
    }

    private WebWindowFragment page() {
        return (WebWindowFragment) getSupportFragmentManager().findFragmentByTag("web");
    }

    /* ***********************************************
     * Page callbacks (WebWindowFragment.WebWindowListener's)
     *************************************************/

    @Override
    public void onPageProgress(int percent) {
        mLoadingProgress.setProgress(percent);
    }

    @Override
    public void onPageTitle(String pageTitle) {
        // A title from the options wins; page titles fill the toolbar only when there is none.
        if (title == null) {
            setToolbarTitle(pageTitle);
        }
    }

    @Override
    public void onPageStart(String url, Bitmap icon) {
        mLoadingProgress.setVisibility(View.VISIBLE);
        mLoadingProgress.setProgress(0);
        // After an error the next start swaps the error view back to loading.
        if (firstLoad) {
            firstLoad = false;
            mLoadingView.setState(LoadingView.State.LOADING);
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageEnd(String url) {
        // An error during this load set firstLoad again: the error view stays, the page hidden.
        mLoadingView.setState(firstLoad ? LoadingView.State.ERROR : LoadingView.State.GONE);
        mWebView.setVisibility(firstLoad ? View.GONE : View.VISIBLE);
        mLoadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onPageError(int errorCode, String description, String url) {
        showError();
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // The sign-up completion address closes the window.
        if (url.equals(getString(R.string.register_act_url_rakuten_signup_complete))) {
            finish();
            return true;
        }
        return false;
    }

    public void showError() {
        firstLoad = true;
        mLoadingView.setState(LoadingView.State.ERROR);
    }

    /** The address the window shows. */
    public String getUrl() {
        return url;
    }

    private void setToolbarTitle(String value) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(value == null ? "" : value);
        }
    }

    /** Reads the window options from the intent and loads the page. */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.hasExtra(OPTIONS_PARAM)) {
            options = intent.getParcelableExtra(OPTIONS_PARAM);
        }
        // Neither the intent nor saved state supplied options: nothing to show.
        if (options == null) {
            android.widget.Toast.makeText(this, R.string.default_load_failed_label, android.widget.Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // A positive resource id wins over the plain title and URL.
        title = options.titleResId > 0 ? getString(options.titleResId) : options.title;
        url = options.urlResId > 0 ? getString(options.urlResId) : options.url;

        mLoadingProgress.setMax(100);
        if (title != null) {
            setToolbarTitle(title);
        }
        // A restored page is kept; a new intent for a running window does not replace the loaded page.
        if (page() == null && !isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web, WebWindowFragment.newInstance(url, options.extraHeaders), "web")
                    .commit();
        }
    }
}
