package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ht.spotlig.rcheck.lib.web.web.WebWindow;
import start.StartProgramTest;

/**
 * The web window shows the page its intent or the web link names (with the session on the app's own
 * hosts only), hands the page's links to the app's links, gives a page that asks for a file the camera's
 * photo, and shows the error view when the page fails.
 */
@RunWith(RobolectricTestRunner.class)
public class WebWindowTest {

    @Test
    public void showsTheFaqPageAndItsErrors() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<WebWindow> controller = Robolectric.buildActivity(WebWindow.class,
                WebWindow.createFaqSubIntent(context, WebWindow.FaqTopic.CHECKIN)).setup();
        WebWindow window = controller.get();
        WebView page = StartProgramTest.find(window.findViewById(android.R.id.content), WebView.class);

        assertEquals("https://app-support.example/faq/checkin#checkin", shadowOf(page).getLastLoadedUrl());

        window.onPageStart(window.getUrl(), null);
        window.onPageError(-2, "offline", window.getUrl());
        window.onPageEnd(window.getUrl());
        assertEquals(View.VISIBLE, view(window, "loading_frame").getVisibility());
        assertEquals(View.GONE, view(window, "web").getVisibility());

        window.onPageStart(window.getUrl(), null);
        window.onPageEnd(window.getUrl());
        assertEquals(View.GONE, view(window, "loading_frame").getVisibility());
        assertEquals(View.VISIBLE, view(window, "web").getVisibility());
    }

    @Test
    public void theWebLinkOpensThePageWithTheSessionOnTrustedHostsOnly() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        SettingsTest.signIn(app);
        WebView page = StartProgramTest.find(StartProgramTest.start(app, SettingsTest.link("scheme_open_web")
                + "?url=https://app-support.example/news").findViewById(android.R.id.content), WebView.class);
        assertEquals("https://app-support.example/news", shadowOf(page).getLastLoadedUrl());
        assertEquals("user-1", shadowOf(page).getLastAdditionalHttpHeaders().get("X-Authkey"));

        // A page's links go through the app's links; an outside page loads without the session.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, SettingsTest.link("scheme_open_settings")));
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".SettingsAct"));
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/"));
        WebView outside = StartProgramTest.find(StartProgramTest.start(app, SettingsTest.link("scheme_open_web")
                + "?url=https://elsewhere.example/").findViewById(android.R.id.content), WebView.class);
        assertEquals("https://elsewhere.example/", shadowOf(outside).getLastLoadedUrl());
        assertEquals(null, shadowOf(outside).getLastAdditionalHttpHeaders());
    }

    @Test
    public void aPageAsksForAFileAndGetsTheCameraPhoto() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        SettingsTest.signIn(app);
        // A camera app is installed.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "example.camera";
        camera.activityInfo.name = "example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity shown = StartProgramTest.start(app, SettingsTest.link("scheme_open_web") + "?url=https://app-support.example/upload");
        WebView page = StartProgramTest.find(shown.findViewById(android.R.id.content), WebView.class);

        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::set, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {""}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        }));
        Intent chooser = shadowOf(shown).peekNextStartedActivityForResult().intent;
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // The camera wrote the photo (no data in its answer): the page gets the photo.
        shadowOf(shown).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(photo, chosen.get()[0]);
    }

    @Test
    public void closesWithoutOptions() {
        WebWindow window = Robolectric.buildActivity(WebWindow.class).setup().get();
        assertTrue(window.isFinishing());
    }

    private static View view(WebWindow window, String id) {
        return window.findViewById(window.getResources().getIdentifier(id, "id", window.getPackageName()));
    }

}
