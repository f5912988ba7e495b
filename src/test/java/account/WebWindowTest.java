package account;

import static org.junit.Assert.assertEquals;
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
 * The web window shows the page its intent names, walks the page history on Back, and shows the
 * error view with a retry when the page fails.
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
