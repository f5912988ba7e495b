/*
 * Hosts a WebView, embedded or as a non-cancelable dialog, that loads a URL from its arguments and
 * reports progress, titles, page start, finish and errors to the host activity when it implements
 * WebWindowListener. onStart loads the URL unless the last load finished without error. It adds
 * app request headers plus the extra header pairs only for https hosts in the configured host
 * list. Link clicks go first to the listener, then to LinkRouter, which may close the window,
 * start another screen or load in place. Page file chooser requests start a picker, optionally
 * with a camera entry, and onActivityResult returns the chosen or captured Uri to the pending
 * WebView callback.
 */
package ht.spotlig.rcheck.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Keep;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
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

import ht.spotlig.lib.util.ExceptionLogger;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.fragment.BaseDialogFragment;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.util.LinkRouter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment for a WebView
 */
public class WebWindowFragment extends BaseDialogFragment implements ComponentProvider {

    /**
     * Current page URL. It starts from arguments or saved state, is replaced by handleUrl when a
     * link loads in place, and is written out in onSaveInstanceState.
     */
    private String url;
    /**
     * Extra request headers as a flat array that buildHeaders reads in pairs: an even index holds
     * the name and the next index holds its value.
     */
    private String[] headers;

    /**
     * True only after a load finished with no error. onStart skips loading while it is set, so
     * returning to the fragment does not reload a page that loaded well.
     */
    private boolean pageFinished;
    /**
     * Set by onReceivedError during the current load, so that onPageFinished can tell a failed
     * load from a good one.
     */
    private boolean pageFailed;

    private WebView webView;

    /**
     * Pending file chooser callbacks: the single-Uri form serves the openFileChooser path and the
     * array form serves onShowFileChooser. openChooser sets both at once with one of them null, so
     * at most one is pending, and each is cleared after it receives a value.
     */
    private ValueCallback<Uri> legacyFileCallback;
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Content Uri of the file the camera app is asked to write into. It is saved under "file_uri"
     * so it survives recreation before the result arrives.
     */
    private Uri cameraImageUri = null;

    // Callbacks the host activity may implement
    public interface WebWindowListener {
        void onProgress(int progress);
        void onTitleReceived(String webTitle);
        void onPageStarted2(String url, Bitmap favicon);
        void onPageFinished2(String url);
        void onError(int errorCode, String description, String failingUrl);
        /**
         * Returning true consumes a link before LinkRouter sees it, and the WebView then does not
         * load it.
         */
        boolean shouldInterceptUrl(String url);
    }

    /**
     * Stores the URL and headers in arguments so that onCreate can read them after recreation.
     * inDialog chooses dialog display, which onViewCreated checks before installing the back-key
     * confirmation.
     */
    public static WebWindowFragment newInstance(String url, String[] headers, boolean inDialog) {
        WebWindowFragment f = new WebWindowFragment();
        f.setShowsDialog(inDialog);
        Bundle args = new Bundle();
        args.putString("EX_ARG_URL", url);
        args.putStringArray("EX_ARG_HDRS", headers);
        f.setArguments(args);
        return f;
    }

    public static WebWindowFragment newInstance(String url, String[] headers) {
        return newInstance(url, headers, false);
    }

    public static WebWindowFragment newDialogInstance(String url, String[] headers) {
        return newInstance(url, headers, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Saved state takes precedence over arguments. Each value falls back to the argument copy
        // when its saved key is missing, and the camera Uri exists only in saved state.
        if (savedInstanceState != null) {
            this.url = savedInstanceState.getString("EX_ARG_URL", args != null ? args.getString("EX_ARG_URL") : null);
            String[] savedHeaders = savedInstanceState.getStringArray("EX_ARG_HDRS");
            this.headers = savedHeaders != null ? savedHeaders : (args != null ? args.getStringArray("EX_ARG_HDRS") : null);
            this.cameraImageUri = savedInstanceState.getParcelable("file_uri");
        } else if (args != null) {
            this.url = args.getString("EX_ARG_URL");
            this.headers = args.getStringArray("EX_ARG_HDRS");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // As a dialog, the window cannot be canceled by an outside touch or by back; back asks for
        // confirmation instead.
        if (getShowsDialog()) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                private Dialog confirmDialog;
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // The null check keeps repeated back presses from stacking confirmation
                        // dialogs. Answering no clears the field, so the next back press builds a
                        // fresh dialog.
                        if (confirmDialog == null) {
                            confirmDialog = new AlertDialog.Builder(getActivity())
                                    .a(false)
                                    .a(R.string.close_confirm_dlg_web_title)
                                    .b(R.string.close_confirm_dlg_web_body)
                                    .a(R.string.generic_dlg_btn_yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            Analytics.trackEvent(Analytics.EventCategory.CHECKIN, Analytics.Action2.TAP, "ClosePapps", "YES", true);
                                            // Yes records the choice and then dismisses this
                                            // fragment's dialog, which closes the web window.
                                            dismiss();
                                        }
                                    })
                                    .b(R.string.generic_dlg_btn_no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            Analytics.trackEvent(Analytics.EventCategory.CHECKIN, Analytics.Action2.TAP, "ClosePapps", "NO", true);
                                            confirmDialog = null;
                                        }
                                    })
                                    .b();
                            confirmDialog.show();
                        }
                        // Back is consumed here, so a back press never closes the dialog directly.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. After a good load, pageFinished stays true and nothing reloads; a
        // first start or a failed last load loads url again.
        if (!pageFinished) {
            // The custom headers go only to https hosts on the list, and any other URL loads
            // without them.
            if (isTrustedHost(url)) {
                webView.loadUrl(url, buildHeaders(headers));
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current URL, which may differ from the argument after in-place navigation,
        // together with the pending camera Uri.
        outState.putString("EX_ARG_URL", url);
        outState.putParcelable("file_uri", cameraImageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // openChooser uses request code 1, and results with any other code are ignored.
        if (requestCode != 1) {
            return;
        }
        try {
            // Lollipop and later use the array callback from onShowFileChooser, while older
            // versions use the single-Uri callback from openFileChooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // With no pending callback, the result was not requested by the page, so it is
                // passed to the superclass.
                if (fileCallback == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                Uri[] result = null;
                // A canceled picker answers null, which tells the WebView that no file was chosen.
                if (resultCode != Activity.RESULT_OK) {
                    result = null;
                } else {
                    String str = data != null ? data.getDataString() : null;
                    if (str != null) {
                        result = new Uri[] { Uri.parse(str) };
                    } else {
                        result = null;
                    }
                    // When the result carries no data Uri, as can happen with a camera that wrote
                    // to EXTRA_OUTPUT, the prepared cameraImageUri is returned and cleared so it
                    // is not handed out twice.
                    if (result == null && cameraImageUri != null) {
                        result = new Uri[] { cameraImageUri };
                        cameraImageUri = null;
                    }
                }
                // Each request gets one answer. The field is then cleared so that openChooser does
                // not answer the same request again with null.
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            } else {
                if (legacyFileCallback == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                Uri result = null;
                if (resultCode != Activity.RESULT_OK) {
                    result = null;
                } else {
                    String str = data != null ? data.getDataString() : null;
                    if (str != null) {
                        result = Uri.parse(str);
                    } else {
                        result = null;
                    }
                    if (result == null && cameraImageUri != null) {
                        result = cameraImageUri;
                        // Undoes the per-package read and write grants that openChooser made on
                        // 4.4 and earlier.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                            getActivity().revokeUriPermission(cameraImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        cameraImageUri = null;
                    }
                }
                legacyFileCallback.onReceiveValue(result);
                legacyFileCallback = null;
            }
        } catch (Throwable e) {
            // Any error while answering is reported to analytics instead of propagating out of the
            // result handler.
            Analytics.trackError(e);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView is created here, so webView is null until onCreateView runs, which is why
        // the resume, pause and destroy handlers check it.
        webView = new WebView(getActivity());
        webView.setId(R.id.webview);
        webView.setWebViewClient(new WindowWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSaveFormData(true);
        webView.setInitialScale(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment and resumed after it, keeping its own
        // lifecycle inside the fragment's.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Child views are removed and the WebView destroyed before the superclass runs, and
            // the view must not be used after this.
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getThemeResId() {
        return R.style.Theme_Rcheck_Dialog_FullScreen;
    }

    @Override
    public AppComponent getComponent() {
        // Looks for a component first on the activity and then on the application. If neither
        // provides one, buildHeaders and any other caller fail with a RuntimeException.
        if (getActivity() instanceof ComponentProvider) {
            return ((ComponentProvider) getActivity()).getComponent();
        } else if (getActivity().getApplication() instanceof ComponentProvider) {
            return ((ComponentProvider) getActivity().getApplication()).getComponent();
        } else {
            throw new RuntimeException("No factory");
        }
    }

    /**
     * Lets the host route a back press into the page history. False means there is no history or
     * no view yet, so the host should handle back itself.
     */
    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * A host matches an entry exactly or as a subdomain. With "example.com" listed,
     * "a.example.com" matches but "badexample.com" does not, because of the required dot. A
     * missing or empty host, or a URL not using https, never matches.
     */
    private boolean isTrustedHost(String url) {
        Uri uri = Uri.parse(url);
        String host = uri != null && "https".equalsIgnoreCase(uri.getScheme()) ? uri.getHost() : null;
        final String[] trustedHosts = getResources().getStringArray(R.array.trusted_host_list);
        for (String h : trustedHosts) {
            if (!TextUtils.isEmpty(host) && (host.equals(h) || host.endsWith("." + h))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts from the API client's configured default headers and adds the extra pairs on top, so
     * an extra entry with the same name replaces the default. For ["X-A","1","X-B","2"] it adds
     * X-A=1 and X-B=2, so the array must have even length.
     */
    private Map<String, String> buildHeaders(String[] headers) {
        Map<String, String> result = getComponent().apiClient().requestConfig().headers().build();
        if (headers != null && headers.length > 0) {
            for (int i = 0; i < headers.length; i += 2) {
                result.put(headers[i], headers[i + 1]);
            }
        }
        return result;
    }

    private class WindowWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The host activity is asked first, and returning true here stops the WebView from
            // loading the URL.
            if (getActivity() instanceof WebWindowListener && ((WebWindowListener) getActivity()).shouldInterceptUrl(url)) {
                return true;
            }
            // LinkRouter maps the URL to an action using app config taken from the application's
            // component directly, not through getComponent.
            final LinkRouter.UrlAction action = LinkRouter.resolve(getActivity(), ((ComponentProvider) getActivity().getApplication()).getComponent().appConfig(), url);
            LinkRouter.PlainUrlAction plain;
            switch (action.getType()) {
                case CLOSE:
                    // Closing dismisses the dialog or finishes the activity, then falls into the
                    // shared case so the action is still performed.
                    if (getShowsDialog()) {
                        dismissAllowingStateLoss();
                    } else {
                        getActivity().finish();
                    }
                    // fall through
                case ACTIVITY:
                case SHARE:
                case NOOP:
                    return action.perform(getActivity());

                case PLAINURL:
                    plain = (LinkRouter.PlainUrlAction) action;
                    // A plain URL either opens outside through its action or loads in this WebView
                    // through handleUrl.
                    if (plain.openExternally) {
                        return plain.perform(getActivity());
                    } else {
                        return handleUrl(view, plain.url);
                    }

                default:
                    // Other action types return false, so the WebView loads the URL itself.
                    return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (getActivity() instanceof WebWindowListener) {
                ((WebWindowListener) getActivity()).onPageStarted2(url, favicon);
            }
            // pageFinished is cleared on start and on error and set on finish unless the load
            // failed. onStart reads it to decide whether to load.
            pageFinished = false;
            pageFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getActivity() instanceof WebWindowListener) {
                ((WebWindowListener) getActivity()).onPageFinished2(url);
            }
            // For example, an error during the load has set pageFailed, so pageFinished becomes
            // false here and the next onStart loads url again.
            pageFinished = !pageFailed;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (getActivity() instanceof WebWindowListener) {
                ((WebWindowListener) getActivity()).onError(errorCode, description, failingUrl);
            }
            pageFinished = false;
            pageFailed = true;
        }

        /**
         * Returns true when it started a load itself or ignores an empty URL, and false to let the
         * WebView load the URL. Listed https hosts load with headers, and other URLs load plainly
         * unless they equal the current url.
         */
        private boolean handleUrl(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (isTrustedHost(url)) {
                // url is updated first, so onStart and onSaveInstanceState work with the page
                // actually shown.
                WebWindowFragment.this.url = url;
                view.loadUrl(url, buildHeaders(headers));
                return true;
            }
            if (!url.equals(WebWindowFragment.this.url)) {
                WebWindowFragment.this.url = url;
                view.loadUrl(url);
                return true;
            }
            // The URL equals the stored one, so the WebView is left to load it itself instead of
            // receiving a second loadUrl.
            return false;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (getActivity() instanceof WebWindowListener) {
                ((WebWindowListener) getActivity()).onProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (getActivity() instanceof WebWindowListener) {
                ((WebWindowListener) getActivity()).onTitleReceived(title);
            }
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // Grant or deny runs on the UI thread. An origin that is an https host on the list
            // gets every resource it asked for, and any other request is denied.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // PermissionRequest methods exist only from Lollipop, so older versions skip
                    // the answer entirely.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Uri origin = request.getOrigin();
                        if (origin != null && isTrustedHost(origin.toString())) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                }
            });
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // A first accept type that is present and non-empty means the page asked for specific
            // types, so the platform intent is used and capture follows the page. Otherwise, as
            // with accept="", the generic image picker is used with camera allowed.
            boolean hasAcceptType = params.getAcceptTypes().length > 0 && !TextUtils.isEmpty(params.getAcceptTypes()[0]);
            Intent intent = hasAcceptType ? Intent.createChooser(params.createIntent(), params.getTitle()) : createContentIntent();
            boolean allowCapture = hasAcceptType ? params.isCaptureEnabled() : true;
            return openChooser(callback, null, intent, allowCapture);
        }

        @Keep
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openChooser(null, uploadMsg, createContentIntent(), true);
        }

        @Keep
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openChooser(null, uploadMsg, createContentIntent(), true);
        }

        /**
         * Answers any request still pending with null first, because the new chooser replaces it.
         * The method always returns true, telling the WebView that a chooser was shown.
         */
        private boolean openChooser(ValueCallback<Uri[]> callback, ValueCallback<Uri> legacycallback, Intent intent, boolean capture) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            if (legacyFileCallback != null) {
                legacyFileCallback.onReceiveValue(null);
            }

            fileCallback = callback;
            legacyFileCallback = legacycallback;

            // With capture on, the chooser gets a camera entry when a camera app exists. A temp
            // file in the cache is exposed through FileProvider and passed as the output; if the
            // file cannot be created, the chooser opens without the camera entry.
            if (capture) {
                // Also creates an intent to select from camera app
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (imageCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    try {
                        File imageFile = createImageFile();
                        // The Uri is stored so onActivityResult can return it when the capture
                        // comes back without data.
                        cameraImageUri = FileProvider.getUriForFile(getActivity(), "ht.spotlig.rakutenchk", imageFile);
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { imageCaptureIntent });
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                            // grantUriPermission for Android 4.4.x or earlier
                            for (ResolveInfo resolveInfo : getActivity().getPackageManager().queryIntentActivities(imageCaptureIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                getActivity().grantUriPermission(packageName, cameraImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }
                        }
                    } catch (IOException ex) {
                        ExceptionLogger.log(ex.getMessage(), ex);
                    }
                }
            }
            // Request code 1 is the value onActivityResult checks.
            startActivityForResult(intent, 1);
            return true;
        }

        private Intent createContentIntent() {
            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // Asks for images that can be opened as streams, wrapped in a chooser with no title.
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentIntent.setDataAndType(cameraImageUri, "image/*");
            contentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return Intent.createChooser(contentIntent, null);
        }

        private File createImageFile() throws IOException {
            // Names look like Picture_<yyyyMMdd_HHmmss>_<random>.jpg, and createTempFile adds the
            // random part so that two files made in the same second do not clash.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "Picture_" + timeStamp + "_";
            File storageDir = new File(getActivity().getCacheDir(), "images/webview");
            // The mkdirs result is ignored, and an unusable directory makes createTempFile throw
            // IOException, which openChooser logs.
            storageDir.mkdirs();
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        }
    }
}
