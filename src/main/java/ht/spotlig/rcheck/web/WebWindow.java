package ht.spotlig.rcheck.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.lib.util.ColorUtils;
import ht.spotlig.lib.web.WebWindowOptions;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.activity.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.modules.ScreenNameResolver;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.monitoring.Analytics.Action;
import ht.spotlig.rcheck.monitoring.Analytics.EventCategory;
import ht.spotlig.rcheck.util.FragmentUtils;
import ht.spotlig.rcheck.widget.LoadingView;
import ht.spotlig.rcheck.widget.Toaster;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Locale;

/**
 * Shows a web page. The hosting fragment ({@link ht.spotlig.rcheck.web.WebWindowFragment}) handles the
 * actual WebView aspect of loading and displaying web pages.
 *
 * <p>
 * Use {@link #createIntent(android.content.Context, ht.spotlig.lib.web.WebWindowOptions)} or
 * {@link #createIntentFromResource(android.content.Context, int)} to start this activity.
 * </p>
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebWindow extends BaseActivity implements ComponentProvider, WebWindowFragment.WebWindowListener, LoadingView.LoadingRetryCallback {
	/* ***********************************************
	 * UI widgets
	 *************************************************/

	@BindView(R.id.web)
	View mWebView;
	@BindView(R.id.loading_frame)
	LoadingView mLoadingView;
	@BindView(R.id.loading_progress)
	ProgressBar mLoadingProgress;


	/* ***********************************************
	 * WebDialog factory methods
	 *************************************************/

	/**
	 * Creates a new {@link android.content.Intent} object that will launch the WebWindow activity with the
	 * the set of options specified by `options`.
	 * @param context [in] The valid activity context.
	 * @param options [in] The window options for the new web page.
	 * @return The new intent object.
	 */
	public static Intent createIntent(Context context, WebWindowOptions options) {
		Intent result = new Intent(context, WebWindow.class);
		// Options travel as a Parcelable extra under OPTIONS_PARAM, the key that openFromIntent
		// and handleIntent read. With SINGLE_TOP, a reused window receives them through
		// onNewIntent.
		result.putExtra(OPTIONS_PARAM, options);
		// Reuse the instance on top of the stack
		result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return result;
	}

	/**
	 * Convenience method for {@link #createIntentFromUrl(android.content.Context, String)}. This method
	 * retrieves the URL from the specified string resource id.
	 * @param context [in] The valid activity context used for resolving the URL resource name.
	 * @param urlResId [in] The string resource id containing the URL to open.
	 * @return The new intent object.
	 * @see #createIntentFromUrl(android.content.Context, String)
	 */
	public static Intent createIntentFromResource(Context context, @StringRes int urlResId) {
		String url = context.getString(urlResId);
		return createIntentFromUrl(context, url);
	}

	/**
	 * Creates a WebWindow intent for launching a browser window for the specified `url`. The url must start
	 * with http or else null will be returned.
	 * @param context [in] The valid activity context the intent will be used for.
	 * @param url [in] The URL to load in the new window.
	 * @return The newly opened intent or null if the URL failed verification.
	 */
	public static Intent createIntentFromUrl(Context context, String url) {
		// Any string starting with "http" passes, so both http and https work. Null or empty input
		// returns null, and callers must check before starting it.
		if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
			WebWindowOptions options = new WebWindowOptions();
			options.name = url;
			options.fullscreen = true;

			return createIntent(context, options);
		}
		return null;
	}

	/**
	 * Convenience method for {@link #createSupportSituationIntent(android.content.Context, String)} with a
	 * null situation parameter.
	 * @param context [in] The valid activity context the intent will be used for.
	 * @return The newly opened intent, or null if the URL failed verification.
	 */
	public static Intent createDefaultIntent(Context context) {
		return createSupportSituationIntent(context, null);
	}

	/**
	 * Creates a WebWindow intent for launching the support window and passing the situation parameter. The
	 * situation is a string that depends on the source where this method is called from.
	 * @param context [in] The valid activity context the intent will be used for.
	 * @param situation [in] A predefined string containing the situation ID.
	 * @return The newly opened intent, or null if the URL failed verification.
	 */
	public static Intent createSupportSituationIntent(Context context, final String situation) {
		return createSupportIntent(context, null, situation);
	}

	/**
	 * Creates a WebWindow intent for launching the sign-up window.
	 * @param context [in] The valid activity context the intent will be used for.
	 * @return The newly created Intent or null if the created URL failed verification.
	 */
	public static Intent createSignupIntent(Context context) {
		WebWindowOptions options = new WebWindowOptions();
		options.name = AppUtils.join(new String[]{
				context.getString(R.string.register_act_url_signup_rakuten)});
		options.fullscreen = true;

		return createIntent(context, options);
	}

	/**
	 * Creates a WebWindow intent for launching the support web page.
	 * @param context [in] The valid activity context the intent will be used for.
	 * @param url [in] A valid url that identifies the website to load in the screen. If null, the default url is
	 *                used.
	 * @param situation [in] An optional situation variable to pass along to the support website.
	 * @return The newly created intent object or null if the url failed verification.
	 */
	public static Intent createSupportIntent(Context context, final String url, final String situation) {
		// The loaded address is options.name. A non-null url only ends up as the toolbar title in
		// handleIntent. The title field "support" is used as the analytics label.
		WebWindowOptions options = buildOptionsWithBase(context, R.string.url_support, "support");
		if (url != null) {
			options.url = url;
		}
		if (situation != null) {
			options.name = AppUtils.join(new String[]{options.name, "?situation=" + situation});
		}
		// This is the only factory here that sets resizable. Together with fullscreen it makes
		// handleIntent append the screen-name trail header.
		options.fullscreen = true;
		options.resizable = true;

		return WebWindow.createIntent(context, options);
	}

	/**
	 * Intent factory for the FAQ web page.
	 * @param context [in] Valid, active activity context.
	 * @return The newly created Intent.
	 */
	public static Intent createFaqCategoryIntent(Context context, FaqCategory category) {
		// The enum name, lowercased, fills both format arguments of url_faq_sub: CHECKIN gives
		// "checkin" twice.
		String categoryPath = category.name().toLowerCase(Locale.US);
		return createIntentFromResourceArgs(context, R.string.url_faq_sub, categoryPath, categoryPath);
	}

	/**
	 * Intent factory for the FAQ web page.
	 * @param context [in] Valid, active activity context.
	 * @return The newly created Intent.
	 */
	public static Intent createFaqIntent(Context context) {
		return createIntentFromResourceArgs(context, R.string.url_faq, "faq");
	}

	/**
	 * Intent factory for the Terms of Service and Privacy web page.
	 * @param context [in] Valid, active activity context.
	 * @return The newly created intent.
	 */
	public static Intent createTermsIntent(Context context) {
		return createIntentFromResourceArgs(context, R.string.url_tos_and_privacy, "terms");
	}

	/**
	 * Intent factory for the Terms of Service web page for iVDN.
	 * @param context [in] Valid, active activity context.
	 * @return The newly created intent.
	 */
	public static Intent createIvdnRulesIntent(Context context) {
		return createIntentFromResourceArgs(context, R.string.url_ivdn_tos, "ivdn_rules");
	}

	/**
	 * Intent factory for the maintenance window page.
	 * @param context [in] Valid, active activity context.
	 * @return The newly created intent.
	 */
	public static Intent createMaintenanceIntent(Context context) {
		return createIntent(context, buildOptionsWithArgs(context, R.string.url_maintenance, "maintenance"));
	}

	public static Intent createAboutInvitationIntent(Context context) {
		return createIntentFromResourceArgs(context, R.string.url_about_invitation, "aboutInvitation");
	}

	public static Intent createTicketExplanationIntent(Context context) {
		return createIntentFromResourceArgs(context, R.string.url_ticket_explanation, "ticketExplanation");
	}

	/**
	 * Launches the WebWindow activity with the provided options.
	 * @param context [in] Valid, active activity context. Used to launch the intent.
	 * @param options [in] Options to pass along to the new window intent.
	 * @return `true` on success or `false` if the window failed to open.
	 * @see #createIntent(android.content.Context, ht.spotlig.lib.web.WebWindowOptions)
	 */
	public static boolean openWindow(Context context, WebWindowOptions options) {
		// Activity contexts get the fast fade animation. Only ActivityNotFoundException is caught;
		// it is logged and reported as false.
		Intent intent = createIntent(context, options);
		try {
			if (context instanceof Activity) {
				ActivityOptionsCompat transitions = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.fast_fade_in, R.anim.fast_fade_out);
				ActivityCompat.startActivity(context, intent, transitions.toBundle());
			} else {
				context.startActivity(intent);
			}
			return true;
		} catch(ActivityNotFoundException e) {
			Analytics.logException(e);
			return false;
		}
	}

	/**
	 * Launches the specified intent if it is a valid launch URL intent. Otherwise does nothing.
	 * @param context [in] Valid, active activity context. Used to launch the intent.
	 * @param intent [in] The intent to launch. Only valid WebWindow intents are launched.
	 * @return `true` if the window was opened. `false` otherwise.
	 * @see #createIntent(android.content.Context, ht.spotlig.lib.web.WebWindowOptions)
	 * @see #openWindow(android.content.Context, ht.spotlig.lib.web.WebWindowOptions)
	 */
	public static boolean openFromIntent(Context context, Intent intent) {
		// Only explicit intents for this class that carry options are accepted. The window is
		// relaunched from the options alone, so other extras and flags on the given intent are not
		// carried over.
		if (intent != null && intent.getComponent() != null) {
			if (WebWindow.class.getName().equals(intent.getComponent().getClassName())) {
				WebWindowOptions options = intent.getParcelableExtra(WebWindow.OPTIONS_PARAM);
				if (options != null) {
					return WebWindow.openWindow(context, options);
				}
			}
		}
		return false;
	}

	/**
	 * Creates a new web window options object using the specified resource id for the URL path.
	 * @param context [in] The valid, active context.
	 * @param urlResId [in] The string resource id of the web page URL name.
	 * @return Returns the newly created WebWindowOptions object.
	 * @see #buildOptionsWithArgs(android.content.Context, int, String, String...)
	 */
	private static WebWindowOptions buildOptionsWithBase(Context context, @StringRes int urlResId, final String trail) {
		// Fullscreen is always set, so pages built here get a non-null features array in
		// handleIntent. The trail becomes options.title, which handleIntent uses only as the
		// analytics label.
		WebWindowOptions options = new WebWindowOptions();
		options.name = AppUtils.join(new String[]{
				"https://app-support.example/",
				context.getResources().getString(urlResId)});
		options.fullscreen = true;
		options.title = trail;
		return options;
	}

	/**
	 * Builds a WebWindowOptions object with the url name variable arguments.
	 * @param context The valid activity context.
	 * @param urlResId [in] The string resource id of the URL name string.
	 * @param args [in] Optional arguments to pad the URL name string.
	 * @return Returns the newly created WebWindowOptions object.
	 */
	private static WebWindowOptions buildOptionsWithArgs(Context context, @StringRes int urlResId, final String trail, String... args) {
		WebWindowOptions options = new WebWindowOptions();
		// Without args the resource is read unformatted, so a literal '%' in it is left alone.
		if (args.length > 0) {
			options.name = AppUtils.join(new String[]{
					"https://service-portal.example/",
					context.getResources().getString(urlResId, (Object[]) args)});
		} else {
			options.name = AppUtils.join(new String[]{
					"https://service-portal.example/",
					context.getResources().getString(urlResId)});
		}
		// Fullscreen stays unset here, so handleIntent leaves features untouched for these pages.
		options.title = trail;
		return options;
	}

	/**
	 * Creates a WebWindow intent for the specified web page and optional parameters.
	 * @param context The valid, active activity context.
	 * @param urlResId [in] The string resource id that contains the sub-path of the web page to display.
	 * @param args [in] Additional parameters to pad the URL path string resource.
	 * @return This method returns the created intent.
	 */
	private static Intent createIntentFromResourceArgs(Context context, @StringRes int urlResId, final String trail, String... args) {
		return createIntent(context, buildOptionsWithArgs(context, urlResId, trail, args));
	}


	/* ***********************************************
	 * Constants
	 *************************************************/

	private static final String OPTIONS_PARAM = "WebWindow#Options";


	/* ***********************************************
	 * Enums
	 *************************************************/

	public enum FaqCategory {
		CHECKIN,
		SMS,
		LOGIN
	}


	/* ***********************************************
	 * Member variables
	 *************************************************/

	private WebWindowOptions options;
	private boolean firstLoad = true;
	private String title, url;


	/* ***********************************************
	 * Activity overrides
	 *************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web);
		ButterKnife.bind(this);

		Toolbar toolbar = ButterKnife.findById(this, R.id.top_toolbar);
		setSupportActionBar(toolbar);

		// Show the back button
		ActionBar ab = getSupportActionBar();
		ab.b(true);

		// Hide the web view and show the loading view
		mWebView.setVisibility(View.GONE);
		mLoadingView.setState(LoadingView.LoadingState.LOADING);
		mLoadingView.setOnRetryCallback(this);

		// Restore the options from the previous instance state.
		options = savedInstanceState != null
			? savedInstanceState.<WebWindowOptions>getParcelable(OPTIONS_PARAM)
			: null;

		// Options restored from saved state stand only when the intent carries no options extra.
		// handleIntent finishes the activity if neither source has them.
		handleIntent(getIntent());
	}

	@Override
	protected void onStop() {
		super.onStop();

		Analytics.track(Analytics.Screen.WEBVIEW, EventCategory.UI, Action.STOP);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelable(OPTIONS_PARAM, options);
	}

	@Override
	public void onBackPressed() {
		// Back first walks the web history. The activity closes only when the fragment is missing
		// or has nothing to go back to.
		WebWindowFragment fragment = (WebWindowFragment) FragmentUtils.findFragment(this, "web");

		if (fragment != null && fragment.goBackIfPossible()) {
			Analytics.track(Analytics.Screen.WEBVIEW, EventCategory.UI, Action.TAP, "WebPageBack");
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}


	/* ***********************************************
	 * LoadingView.LoadingRetryCallback methods
	 *************************************************/

	@Override
	public void onRetry() {
		WebWindowFragment fragment = (WebWindowFragment) FragmentUtils.findFragment(this, "web");
		if (fragment != null) {
			fragment.reloadPage();
		}
	}


	/* ***********************************************
	 * WebWindowFragment.WebWindowListener methods
	 *************************************************/

	@Override
	public void onTitleReceived(String pageTitle) {
		// A title resolved in handleIntent wins. Page titles fill the toolbar only when there is
		// none.
		if (title == null) {
			setToolbarTitle(pageTitle);
		}
	}

	@Override
	public void onProgress(int newProgress) {
		mLoadingProgress.setProgress(newProgress);
	}

	@Override
	public void onError(int errorCode, String description, String failingUrl) {
		showError();
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		mLoadingProgress.setVisibility(View.VISIBLE);
		mLoadingProgress.setProgress(0);

		// firstLoad is true until a page starts, and showError sets it again. So the next start
		// after an error swaps the error view back to loading, with the web view hidden.
		if (firstLoad) {
			firstLoad = false;
			mLoadingView.setState(LoadingView.LoadingState.LOADING);
			mWebView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageFinished(String url) {
		// Hide the loading indicator
		mLoadingView.setState(firstLoad ? LoadingView.LoadingState.ERROR : LoadingView.LoadingState.GONE);
		// If an error arrived during this load, firstLoad is true again here. The error view then
		// stays and the web view remains hidden.
		mWebView.setVisibility(firstLoad ? View.GONE : View.VISIBLE);
		mLoadingProgress.setVisibility(View.GONE);
		try {
			// The URL is decoded for the analytics label. The fallback tracks the tap without it.
			Analytics.track(Analytics.Screen.WEBVIEW, EventCategory.UI, Action.TAP, "WebPageLink", URLDecoder.decode(url, "UTF-8"), false);
		} catch (UnsupportedEncodingException e) {
			Analytics.track(Analytics.Screen.WEBVIEW, EventCategory.UI, Action.TAP, "WebPageLink");
		}
	}

	@Override
	public boolean shouldInterceptUrl(String url) {
		// This is an exact string match, so the completion address with any extra query or
		// trailing character does not close the window. Returning true reports the URL as handled.
		if (url.equals(getString(R.string.register_act_url_rakuten_signup_complete))) {
			finish();
			return true;
		}

		return false;
	}


	/* ***********************************************
	 * Other methods
	 *************************************************/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.refresh, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		// Reload goes through the same path as the retry button, and nothing happens if the
		// fragment is missing.
		if (i == R.id.refresh_action_item) {
			Analytics.track(EventCategory.UI, Action.TAP, "Reload");
			onRetry();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the error view.
	 */
	public void showError() {
		// Resetting firstLoad makes the next page start show loading again. It also keeps
		// onPageFinished from revealing the failed page.
		firstLoad = true;
		mLoadingView.setState(LoadingView.LoadingState.ERROR);
	}

	@Override
	public AppComponent getAppComponent() {
		return ((ComponentProvider) getApplication()).getAppComponent();
	}


	/* ***********************************************
	 * Private methods
	 *************************************************/

	private void setToolbarTitle(String value) {
		getSupportActionBar().a(value == null ? "" : value);
	}

	/**
	 * Reads the window options from the intent and loads the page.
	 * @param intent [in] The intent to handle, may be null.
	 */
	private void handleIntent(Intent intent) {
		AppUtils.processIntent(this, intent);

		// Get the new options.
		if (intent != null && intent.hasExtra(OPTIONS_PARAM)) {
			options = intent.getParcelableExtra(OPTIONS_PARAM);
		}
		// Neither the intent nor saved state supplied options, so the window shows a toast and
		// closes before any field is read.
		if (options == null) {
			Toaster.show(this, getString(R.string.default_load_failed_label), 1);
			finish();
			return;
		}
		if (!TextUtils.isEmpty(options.title)) {
			Analytics.track(Analytics.Screen.WEBVIEW, EventCategory.UI, Action.OPEN, options.title);
		}

		// Resolve the title from the resource or direct string.
		title = (options.width > 0 ? getResources().getString(options.width) : options.url);

		// Resolve the URL from the resource or direct string.
		url = options.name;
		// A positive height is a string resource id that replaces options.name as the loaded URL.
		if (options.height > 0) {
			url = getResources().getString(options.height);
		}

		// Progress values are treated as percentages.
		mLoadingProgress.setMax(100);
		// A positive width is likewise read as a title resource id; otherwise options.url is the
		// title. When that is null, the toolbar keeps page titles from onTitleReceived.
		if (title != null) {
			setToolbarTitle(title);
		}

		// Add the X-B-Trails HTTP header with the recorded screen names when requested.
		if (options.fullscreen) {
			// For fullscreen windows, features is made non-null. The trail header is added only
			// when resizable is also set.
			if (options.features == null) {
				options.features = new String[] {};
			}
			if (options.resizable) {
				// Two slots are appended: the header name, then its value. The value is the
				// non-null screen names joined by newlines and URL-encoded, so ["home", "list"]
				// becomes "home%0Alist".
				int newLen = options.features.length + 2;
				options.features = Arrays.copyOf(options.features, newLen);

				String joined = TextUtils.join(
						"\n",
						ColorUtils.filter(ScreenNameResolver.getInstance().getScreenNames(),
							new ColorUtils.Predicate<String>() {
							@Override
							public boolean test(String value) {
								return value != null;
							}
						}));
				try {
					options.features[options.features.length - 2] = "X-B-Trails";
					options.features[options.features.length - 1] = URLEncoder.encode(joined, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always supported
				}
			}
		}
		// A fragment is created only when none is tagged "web". A restored fragment is kept. A new
		// intent for a running window updates the title and options without replacing the loaded
		// page.
		if (!isFinishing()) {
			Fragment prev = getFragmentManager().findFragmentByTag("web");
			if (prev == null) {
				Fragment newFragment = WebWindowFragment.newInstance(url, options.features);
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.web, newFragment, "web")
						.commit();
			}
		}
	}
}
