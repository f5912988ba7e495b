package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ht.spotlig.rcheck.lib.web.web.WebWindow;

/**
 * The web window shows the page its intent or the web link names (with the session on the app's own
 * hosts only), hands the page's links to the app's links, and shows the error view when the page fails.
 */
@RunWith(RobolectricTestRunner.class)
public class WebWindowTest {

    @Test
    public void showsTheFaqPageAndItsErrors() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<WebWindow> controller = Robolectric.buildActivity(WebWindow.class,
                WebWindow.createFaqSubIntent(context, WebWindow.FaqTopic.CHECKIN)).setup();
        WebWindow window = controller.get();
        WebView page = findWebView(window.findViewById(android.R.id.content));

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
        WebView page = findWebView(SettingsTest.open(app, SettingsTest.link("scheme_open_web")
                + "?url=https://app-support.example/news").findViewById(android.R.id.content));
        assertEquals("https://app-support.example/news", shadowOf(page).getLastLoadedUrl());
        assertEquals("user-1", shadowOf(page).getLastAdditionalHttpHeaders().get("X-Authkey"));

        // A page's links go through the app's links; an outside page loads without the session.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, SettingsTest.link("scheme_open_settings")));
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".SettingsAct"));
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/"));
        WebView outside = findWebView(SettingsTest.open(app, SettingsTest.link("scheme_open_web")
                + "?url=https://elsewhere.example/").findViewById(android.R.id.content));
        assertEquals("https://elsewhere.example/", shadowOf(outside).getLastLoadedUrl());
        assertEquals(null, shadowOf(outside).getLastAdditionalHttpHeaders());
    }

    @Test
    public void closesWithoutOptions() {
        WebWindow window = Robolectric.buildActivity(WebWindow.class).setup().get();
        assertTrue(window.isFinishing());
    }

    private static View view(WebWindow window, String id) {
        return window.findViewById(window.getResources().getIdentifier(id, "id", window.getPackageName()));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
