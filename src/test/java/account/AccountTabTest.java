package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valvilio.check.lib.web.WebWindowOptions;

import java.net.HttpURLConnection;
import java.net.URL;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StartProgramTest;

/**
 * The account tab of the main screen, opened by the account link as the link entry receives it: the
 * points and the point partners from the app server stand-in's account (GET me), a partner's
 * registration page, the points history and the settings; a pull refreshes the total, and shows the error row
 * when the server is unreachable. The share link (a page's or a push's way to
 * share, e.g. an invitation code) opens the share sheet with its text.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAccountLinkShowsThePointsAndPartners() throws Exception {
        SettingsTest.signIn(app);
        Activity shown = StartProgramTest.start(app, SettingsTest.link("scheme_open_account"));
        List<String> texts = null;
        for (int i = 0; i < 3000 && (texts == null || !texts.contains("Sky Card")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            texts = StartProgramTest.visibleTexts(shown);
        }
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Tester", "100", "Sky Card", "Registered", "Rail Card", "Register")));
        // The point status: each number under its label.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts,
                Arrays.asList("Total", "100", "Limited-time points", "0", "Pending points", "0")) >= 0);

        // A partner not yet registered opens its registration page in the web window.
        ViewGroup partners = shown.findViewById(id("partner_point_list"));
        partners.getChildAt(1).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertTrue(page.getComponent().getClassName().endsWith(".WebWindow"));
        assertEquals("https://service-portal.example/partners/rail/register",
                ((WebWindowOptions) page.getParcelableExtra("WebWindow#Options")).url);
        // The points history, and the settings from the tab's menu.
        shown.findViewById(id("btn_points_history")).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".HistoryAct"));
        shadowOf(shown).clickMenuItem(id("nav_settings"));
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".SettingsAct"));

        // After a check-in, a pull to refresh shows the new total; with the server down, the error row. (A
        // first pull clears the tutorial's refresh mission, whose points would otherwise race the total.)
        StartProgramTest.pull(shown.findViewById(id("point_info_frg_refresh")));
        StartProgramTest.settle();
        HttpURLConnection checkin = (HttpURLConnection) new URL(SettingsTest.server.url() + "/api/11/checkin/1").openConnection();
        checkin.setRequestMethod("POST");
        assertEquals(200, checkin.getResponseCode());
        String total = String.valueOf(SettingsTest.server.points());
        StartProgramTest.pull(shown.findViewById(id("point_info_frg_refresh")));
        StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains(total));
        assertTrue(StartProgramTest.visibleTexts(shown).toString(), StartProgramTest.visibleTexts(shown).contains(total));
        SettingsTest.server.stop();
        StartProgramTest.pull(shown.findViewById(id("point_info_frg_refresh")));
        StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Retry"));
        assertTrue(StartProgramTest.visibleTexts(shown).toString(), StartProgramTest.visibleTexts(shown).contains("Retry"));
    }

    @Test
    public void anAccountWhosePartnerLoginExpiredAsksToLogInAgain() throws Exception {
        SettingsTest.signIn(app);
        SettingsTest.server.setLoginRequired(true);
        Activity shown = StartProgramTest.start(app, SettingsTest.link("scheme_open_account"));
        for (int i = 0; i < 3000 && shown.findViewById(id("btn_relogin")) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, shown.findViewById(id("points_container")).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(id("relogin_container")).getVisibility());
        shown.findViewById(id("btn_relogin")).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".LoginAct"));
    }

    @Test
    public void theShareLinkOpensTheShareSheetWithItsText() throws Exception {
        SettingsTest.signIn(app);
        Intent next = new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsTest.link("scheme_open_share") + "?text=Code%20INV4821Q"));
        next.setClassName(app, app.getPackageManager().resolveActivity(next.setPackage(app.getPackageName()), 0).activityInfo.name);
        // The link entry and the start screen hand it on; the share sheet's intent has no component.
        for (int hop = 0; next.getComponent() != null && hop < 3; hop++) {
            StartProgramTest.launch(next);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND, next.getAction());
        assertEquals("Code INV4821Q", next.getStringExtra(Intent.EXTRA_TEXT));
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
