package ht.spotlig.rcheck.lib.web.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import api.repository2.ApiRepository;

import com.valvilio.check.lib.monitoring.analytics.TriggerPoint;

import app.deeplink.UrlRouter;

import events.EventCategory;

import events.UserAction;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.mvp.base.MissionActivityBase;

import app.util2.Logger;

/**
 * Fullscreen web window. Pages on hosts in R.array.trusted_host_list are loaded with session and
 * extra headers once a user id is known; other URLs load plainly. It also answers file upload
 * requests, optionally with camera capture, and routes links through UrlRouter.
 */
public class WebWindowFragment extends MissionActivityBase {
    /**
     * Callbacks are delivered only when the object returned by getActivity() implements this interface;
     * otherwise the events are dropped.
     */
    public interface WebWindowListener {
        void onPageProgress(int percent);
        void onPageTitle(String title);
        void onPageStart(String url, Bitmap icon);
        void onPageEnd(String url);
        void onPageError(int errorCode, String description, String url);
        /**
         * Returning true consumes the URL before UrlRouter sees it.
         */
        boolean shouldOverrideUrl(String url);
    }

    ApiRepository sessionManager;
    UserInfoModule userInfo;
    UrlRouter urlRouter;

    private String url;
    private String[] headers;
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> fileCallback;
    private Uri uploadUri = null;
    private WebView webView;
    private boolean pageLoaded;
    private boolean pageFailed;
    private TriggerPoint trigger;
    private Disposable urlSubscription;

    /**
     * Dialog style
     */
    @Override
    protected int getDialogTheme() {
        return R.style.Theme_RakutenCheck_Dialog_Fullscreen;
    }

    public static WebWindowFragment newInstanceWithTrigger(String url, String [] headers, TriggerPoint trigger) {
        return newInstanceInternal(url, headers, true, trigger);
    }

    public static WebWindowFragment newInstance(String url, String [] headers) {
        return newInstanceInternal(url, headers, false, null);
    }

    /**
     * The boolean goes to setShowsDialog and the TriggerPoint into the arguments; newInstanceWithTrigger
     * passes true, newInstance passes false with a null point.
     */
    public static WebWindowFragment newInstanceInternal(String url, String [] headers, boolean trigger, TriggerPoint trig) {
        WebWindowFragment fragment = new WebWindowFragment();
        fragment.setShowsDialog(trigger);
        Bundle args = new Bundle();
        args.putString(WebConstants.EX_ARG_URL, url);
        args.putStringArray(WebConstants.EX_ARG_HDRS, headers);
        args.putParcelable(WebConstants.EX_ARG_TRIGGER, trig);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saved state wins per field, with the arguments as fallback. onSaveInstanceState never saves headers or
     * trigger, so after recreation those always come from the arguments. uploadUri exists only in
     * saved state, which keeps a pending camera photo's target across recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (savedInstanceState != null) {
            String url = savedInstanceState.getString(WebConstants.EX_ARG_URL);
            String [] hdrs = savedInstanceState.getStringArray(WebConstants.EX_ARG_HDRS);
            TriggerPoint trig = savedInstanceState.getParcelable(WebConstants.EX_ARG_TRIGGER);
            this.url = (url == null) ? args != null ? args.getString(WebConstants.EX_ARG_URL) : null : url;
            this.headers = (hdrs == null) ? args != null ? args.getStringArray(WebConstants.EX_ARG_HDRS) : null : hdrs;
            this.uploadUri = savedInstanceState.getParcelable(WebConstants.EX_ARG_FILEURI);
            this.trigger =  (trig == null) ? args != null ? args.getParcelable(WebConstants.EX_ARG_TRIGGER) : null : trig;
        } else if (args != null) {
            this.url = args.getString(WebConstants.EX_ARG_URL);
            this.headers = args.getStringArray(WebConstants.EX_ARG_HDRS);
            this.trigger = args.getParcelable(WebConstants.EX_ARG_TRIGGER);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If building on getActivity() throws Resources.NotFoundException, the WebView is built on the
        // application context from getContext() instead.
        try {
            webView = new WebView(getActivity());
        } catch (Resources.NotFoundException e) {
            webView = new WebView(getContext().getApplicationContext());
        }
        webView.setId(R.id.webview);
        webView.setWebViewClient(new FragmentWebViewClient(urlRouter));
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setDomStorageEnabled(true);

        String userAgentInfo = webView.getSettings().getUserAgentString();
        // The suffix is appended after a space so the default agent string stays intact.
        userAgentInfo = userAgentInfo + " DemoViewerApp-com.example.demoviewer/5.5.3";
        webView.getSettings().setUserAgentString(userAgentInfo);

        // A 1% scale is below any allowed zoom and is clamped to the minimum, so with overview
        // mode and wide viewport the page opens zoomed out to its full width.
        webView.setInitialScale(1);

        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getShowsDialog()) {
            // the dialog cannot be cancelled directly
            getDialog().setCancelable(false);

            // disable touch outside of dialog (default it is true)
            getDialog().setCanceledOnTouchOutside(false);

            // handle Back: go back in the web history, otherwise ask before closing
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                // Holds the confirm dialog while it is open so repeated Back presses do not stack
                // new ones; it is cleared only on No, since Yes closes the window.
                private Dialog dialog;

                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Only the key-up of Back is handled; the key-down returns false.
                    if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (!WebWindowFragment.this.goBack() && dialog == null) {
                            dialog = new AlertDialog.Builder(WebWindowFragment.this.getActivity())
                                    .setCancelable(false)
                                    .setTitle(R.string.close_confirm_dlg_web_title)
                                    .setMessage(R.string.close_confirm_dlg_web_body)
                                    .setPositiveButton(R.string.generic_dlg_btn_yes, (closeDialog, which) -> onCloseConfirmed(closeDialog, which))
                                    .setNegativeButton(R.string.generic_dlg_btn_no, (closeDialog, which) -> onCloseCancelled(closeDialog, which))
                                    .create();

                            if (!getActivity().isFinishing()) {
                                dialog.show();
                            }
                        }

                        return true; // we have handled the event
                    } else
                        return false; // we have not handled event
                }

                private void onCloseConfirmed(DialogInterface dialog, int which) {
                    WebWindowFragment.this.loggable.trackEvent(EventCategory.CHECKIN, UserAction.TAP, "ClosePapps", "YES", true);
                    WebWindowFragment.this.dismiss();
                }

                private void onCloseCancelled(DialogInterface dialog, int which) {
                    WebWindowFragment.this.loggable.trackEvent(EventCategory.CHECKIN, UserAction.TAP, "ClosePapps", "NO", true);
                    this.dialog = null;
                }
            });
        }
    }

    /**
     * Runs on every onStart, so the trigger is tracked each time; the page itself loads only while
     * pageLoaded is false.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (trigger != null)
            tracker.trackPoint(trigger);

        // pageLoaded becomes true only in onPageFinished of a load without error and is reset on
        // start or error, so a finished page is not reloaded but a failed one is.
        if (!pageLoaded) { // do not reload url if we orientation changes for example
            if (isTrustedUrl(url)) {
                // Setup and attach headers
                if (TextUtils.isEmpty(userInfo.userId)) {
                    // User is not connected (app has cold start for example), so wait/subscribe until userid become available
                    if (urlSubscription != null)
                        urlSubscription.dispose();

                    // firstOrError loads once with the first emitted id; the earlier wait was
                    // disposed above, so only one load is ever pending.
                    urlSubscription = userInfo.observeUserId()
                            .firstOrError()
                            .subscribe(this::loadPendingUrl);
                } else {
                    // Trusted URLs get session plus extra headers; untrusted ones below load with
                    // none.
                    webView.loadUrl(url, buildHeaders(headers));
                }
            } else webView.loadUrl(url);
        }
    }

    /**
     * The user id only signals readiness; headers come from sessionManager at load time.
     */
    private void loadPendingUrl(String userId) throws Exception {
        webView.loadUrl(url, buildHeaders(headers));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // url may have been replaced by handleUrl, so the last routed URL is restored, not the
        // first one.
        outState.putString(WebConstants.EX_ARG_URL, url);
        outState.putParcelable(WebConstants.EX_ARG_FILEURI, uploadUri);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    @Override
    public void onPause() {
        // The WebView is paused before super here and resumed after super in onResume.
        if (webView != null)
            webView.onPause();

        super.onPause();
    }

    @Override
    public void onStop() {
        // Disposing here stops a user id that arrives after onStop from starting a load.
        if (urlSubscription != null) {
            urlSubscription.dispose();
            urlSubscription = null;
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Child views are removed before destroy(); WebView is itself a ViewGroup.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns false when there is no history, which lets the Back handler ask before closing.
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void reloadPage() {
        if (webView != null)
            webView.reload();
    }

    /**
     * DialogFragment dismissed
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (shouldNotifyCompletion()) {
            activityWatcher.onComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case WebConstants.REQUEST_SELECT_FILE:
                try {
                    // Nothing pending from onShowFileChooser: a legacy chooser gets a single value,
                    // otherwise the result is passed on to super.
                    if (filePathCallback == null) {
                        if (fileCallback != null) {
                            Uri result = null;
                            if (resultCode == Activity.RESULT_OK) {
                                result = (intent != null) ? intent.getData() : null;
                                if (result == null && uploadUri != null) {
                                    result = uploadUri;
                                    uploadUri = null;
                                }
                            }
                            fileCallback.onReceiveValue(result);
                            fileCallback = null;
                            return;
                        }
                        super.onActivityResult(requestCode, resultCode, intent);
                        return;
                    }

                    // Stays null on cancel or empty result; the callback still gets null so the
                    // page's chooser request ends.
                    Uri results[] = null;

                    // Check that the response is a good one
                    if (resultCode == Activity.RESULT_OK) {
                        if (intent != null) {
                            // If there is not data, then we may have taken a photo
                            String dataString = intent.getDataString();
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }

                        // With no data URI on RESULT_OK the camera wrote to uploadUri; it is used
                        // once and cleared.
                        if (results == null && uploadUri != null) {
                            results = new Uri[]{uploadUri};
                            uploadUri = null;
                        }
                    }

                    filePathCallback.onReceiveValue(results);
                    // Cleared after answering so a later result is not delivered to the same
                    // callback.
                    filePathCallback = null;

                } catch (Throwable t) {
                    loggable.logError(t);
                }
                break;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Keep
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // For files on the device
            startFileChooser(null, uploadMsg, createContentIntent(), true);
        }

        @Keep
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // For files on the device
            startFileChooser(null, uploadMsg, createContentIntent(), true);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Types count only when the first accept type is non-empty; without them the image
            // content chooser is used.
            boolean haveTypes = (fileChooserParams.getAcceptTypes().length > 0 && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0]));
            Intent intent = (haveTypes) ? Intent.createChooser(fileChooserParams.createIntent(), fileChooserParams.getTitle()) : createContentIntent();

            // Camera capture is offered when no types were given or capture is enabled. Returning
            // true takes ownership of the callback.
            return startFileChooser(filePathCallback, null, intent, !haveTypes || fileChooserParams.isCaptureEnabled());
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // grantPermission runs through runOnUiThread on the Activity from getActivity().
            Activity parent = WebWindowFragment.this.getActivity();
            parent.runOnUiThread(() -> grantPermission(request));
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (WebWindowFragment.this.getActivity() instanceof WebWindowListener)
                ((WebWindowListener)WebWindowFragment.this.getActivity()).onPageProgress(progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (WebWindowFragment.this.getActivity() instanceof WebWindowListener)
                ((WebWindowListener)WebWindowFragment.this.getActivity()).onPageTitle(title);
        }

        /**
         * Image-only ACTION_GET_CONTENT wrapped in a chooser; its data is uploadUri, which may
         * still be null.
         */
        private Intent createContentIntent() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setDataAndType(uploadUri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return Intent.createChooser(intent, null);
        }

        /**
         * Pending callbacks are answered with null before being replaced, so an older request
         * never waits and only one of each kind is held. allowMultiple only decides whether camera
         * capture is offered.
         */
        private boolean startFileChooser(ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> fileCallback,
                                         Intent contentIntent, boolean allowMultiple) {
            // Cancel any pending callback so that current one could be set
            if (WebWindowFragment.this.filePathCallback != null)
                WebWindowFragment.this.filePathCallback.onReceiveValue(null);

            if (WebWindowFragment.this.fileCallback != null)
                WebWindowFragment.this.fileCallback.onReceiveValue(null);

            // Store the new callbacks
            WebWindowFragment.this.filePathCallback = filePathCallback;
            WebWindowFragment.this.fileCallback = fileCallback;

            // Offer camera capture alongside the content chooser
            if (allowMultiple) {
                // Create camera capture image intent
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Ensure that there's a camera activity to handle the capture intent
                if (captureIntent.resolveActivity(WebWindowFragment.this.getActivity().getPackageManager()) != null) {
                    // Create the temporary File where the photo should go
                    try {
                        // The authority must match a declared FileProvider whose paths cover
                        // cache/images/webview. uploadUri is replaced on each camera offer; if
                        // file creation fails, the chooser still opens without the camera option.
                        uploadUri = FileProvider.getUriForFile(WebWindowFragment.this.getActivity(), "com.example.demoviewer", createImageFile());
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uploadUri);

                        // We have camera support, so build the intent with both content & capture options
                        contentIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});

                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Logger.errorWithDefaultTag(ex.getMessage(), ex);
                    }
                }
            }

            // Launch the file selection/capture window
            WebWindowFragment.this.startActivityForResult(contentIntent, WebConstants.REQUEST_SELECT_FILE);
            return true;
        }

        private File createImageFile() throws IOException {
            // Names look like Picture_yyyyMMdd_HHmmss_<digits>.jpg; createTempFile adds the
            // digits, so two photos in the same second do not collide.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "Picture_" + timestamp + "_";
            File cacheDir = new File(getActivity().getCacheDir(), "images/webview");
            // The mkdirs result is ignored; createTempFile throws IOException if the directory is
            // still missing.
            cacheDir.mkdirs();
            return File.createTempFile(imageFileName, ".jpg", cacheDir);
        }

        private void grantPermission(PermissionRequest request) {
            // Permissions go only to origins with a trusted host; a null origin is denied.
            Uri origin = request.getOrigin();
            if (origin != null && isTrustedUrl(origin.toString()))
                request.grant(request.getResources());
            else
                request.deny();
        }
    }

    protected class FragmentWebViewClient extends WebViewClient {
        private final UrlRouter urlRouter;

        FragmentWebViewClient(UrlRouter urlRouter) {
            this.urlRouter = urlRouter;
        }

        /**
         * The listener gets first refusal, then UrlRouter decides. Returning false lets the
         * WebView load the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (getActivity() instanceof WebWindowListener)
                if (((WebWindowListener) getActivity()).shouldOverrideUrl(url))
                    return true;

            final UrlRouter.DeepLinkAction action = urlRouter.resolve(getActivity(), url, trigger);
            switch (action.getType()) {
                case SHARE:
                case ACTIVITY:
                case NOOP:
                    return action.execute(getActivity());
                case CLOSE:
                    // CLOSE calls dismissAllowingStateLoss when getShowsDialog holds, otherwise finishes getActivity(), and then still
                    // executes the action and returns its result.
                    if (getShowsDialog())
                        WebWindowFragment.this.dismissAllowingStateLoss();
                    else
                        getActivity().finish();

                    return action.execute(getActivity());
                case PLAINURL:
                    UrlRouter.WebAction webAction = (UrlRouter.WebAction) action;
                    // Non-custom-tab URLs go through handleUrl, which may load them itself with
                    // headers.
                    return webAction.openInCustomTab ? webAction.execute(getActivity()) : handleUrl(view, webAction.url);
            }

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (getActivity() instanceof WebWindowListener)
                ((WebWindowListener) getActivity()).onPageStart(url, favicon);

            pageLoaded = false;
            pageFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (getActivity() instanceof WebWindowListener)
                ((WebWindowListener) getActivity()).onPageEnd(url);

            pageLoaded = !pageFailed;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (getActivity() instanceof WebWindowListener)
                ((WebWindowListener) getActivity()).onPageError(errorCode, description, failingUrl);

            pageLoaded = false;
            pageFailed = true;
        }

        /**
         * Returns true when the URL is consumed: empty URLs are dropped and trusted ones loaded
         * here with headers, now or once a user id arrives. Untrusted ones are recorded in url and
         * return false, so the WebView loads them without added headers.
         */
        private boolean handleUrl(WebView view, String urlToLoad) {
            if (TextUtils.isEmpty(urlToLoad))
                return true;

            if (isTrustedUrl(urlToLoad)) {
                url = urlToLoad;

                if (TextUtils.isEmpty(userInfo.userId)) {
                    // User is not connected (app has cold start for example), so wait/subscribe until userid become available
                    if (urlSubscription != null)
                        urlSubscription.dispose();

                    // Same single pending wait as in onStart; a newer trusted link replaces an older
                    // pending one.
                    urlSubscription = userInfo.observeUserId()
                            .firstOrError()
                            .subscribe(userId -> loadUrlWithHeaders(view, urlToLoad, userId));
                } else {
                    view.loadUrl(urlToLoad, buildHeaders(headers));
                }

                return true;
            } else if (!urlToLoad.equals(url))
                url = urlToLoad;
            return false;
        }

        private void loadUrlWithHeaders(WebView view, String url, String userId) throws Exception {
            view.loadUrl(url, buildHeaders(headers));
        }
    }

    /**
     * The host must equal a listed host or end with "." plus it: "example.com" matches
     * "a.example.com" but not "badexample.com". A URL without a host or not using https is never
     * trusted.
     */
    private boolean isTrustedUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = (uri != null && "https".equalsIgnoreCase(uri.getScheme())) ? uri.getHost() : null;
        String[] trustedUrls = getResources().getStringArray(R.array.trusted_host_list);
        for (String host2 : trustedUrls) {
            if (!TextUtils.isEmpty(host) && (host.equals(host2) || host.endsWith("." + host2)))
                return true;
        }

        return false;
    }

    /**
     * Starts from the request context headers and puts the extra pairs on top, replacing equal
     * names. The extras alternate name and value: {"A","1","B","2"} adds A=1 and B=2. An odd
     * length reads past the end at headers[i + 1].
     */
    private Map<String, String> buildHeaders(String [] headers) {
        Map<String, String> hdrsMap = sessionManager.getConfig().getHeaders();
        if (headers != null && headers.length > 0) {
            for (int i = 0; i < headers.length; i += 2) {
                hdrsMap.put(headers[i], headers[i + 1]);
            }
        }
        return hdrsMap;
    }
}
