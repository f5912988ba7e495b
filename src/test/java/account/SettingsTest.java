package account;

import app.launcher.PartnerApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.core.graphics.ColorUtils;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import app.light.ultrasonic.UltrasonicLightWrapper;
import app.state.DeviceType;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The settings screen, opened by its link (open/settings) as the link entry receives it: its title, the version,
 * the help and partner pages, the libraries' licences, the notification switches, the recorder choice, the dark theme,
 * and deleting the account against the app server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app server stand-in of the last sign-in. */
    static AppServer server;

    @Test
    public void theLinkShowsTheSettingsWithTheVersion() throws Exception {
        signIn(app);
        Activity shown = StartProgramTest.start(app, link("scheme_open_settings"));
        assertEquals("Settings", ((AppCompatActivity) shown).getSupportActionBar().getTitle());
        assertEquals("5.5.3", settings(shown).findPreference(key("settings_act_app_version")).getSummary());
    }

    @Test
    public void theEntriesOpenTheHelpPagesTheLicencesAndThePartnerServices() throws Exception {
        signIn(app);
        PreferenceFragmentCompat settings = settings(StartProgramTest.start(app, link("scheme_open_settings")));
        settings.findPreference(key("settings_act_faq")).performClick();
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertTrue(faq.getComponent().getClassName().endsWith(".WebWindow"));
        assertEquals(key("url_faq"), ((com.valvilio.check.lib.web.WebWindowOptions) faq.getParcelableExtra("WebWindow#Options")).url);
        settings.findPreference(key("settings_act_license")).performClick();
        // The licences screen lists the libraries the app ships (pom.xml), one row each with its licence.
        Activity licences = StartProgramTest.launch(shadowOf(app).getNextStartedActivity());
        assertEquals("Licenses", licences.getTitle().toString());
        ListView list = StartProgramTest.find(licences.getWindow().getDecorView(), ListView.class);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(StartProgramTest.visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(rows.toString(), rows.containsAll(List.of(
                List.of("com.squareup.retrofit2:retrofit", "Apache License 2.0"),
                List.of("com.google.android.gms:play-services-maps", "Android Software Development Kit License"),
                List.of("com.github.kittinunf.fuel:fuel", "MIT License"))));
        settings.findPreference(key("settings_act_rakuten_services")).performClick();
        assertEquals(key("url_android_service"), shadowOf(app).getNextStartedActivity().getDataString());
        settings.findPreference(key("settings_act_rakuten_point")).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://" + key("url_point_card") + "?ref="));
        // The partner's app, once installed, opens itself from its entry (job 1.9).
        String edy = PartnerApp.EDY.getPackageName();
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = edy;
        shadowOf(app.getPackageManager()).installPackage(installed);
        android.content.pm.ResolveInfo main = new android.content.pm.ResolveInfo();
        main.activityInfo = new android.content.pm.ActivityInfo();
        main.activityInfo.packageName = edy;
        main.activityInfo.name = edy + ".Main";
        main.activityInfo.applicationInfo = installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = edy;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(edy), main);
        settings.findPreference(key("settings_act_rakuten_edy")).performClick();
        assertEquals(edy, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void deletesTheAccountAfterTwoConfirmationsAndReturnsToLogin() throws Exception {
        UserInfoModule user = signIn(app);
        settings(StartProgramTest.start(app, link("scheme_open_settings"))).findPreference(key("settings_act_prefs_unregister")).performClick();
        for (int confirmation = 1; confirmation <= 2; confirmation++) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server's answer to DELETE me is the message of the last dialog.
        AlertDialog done = null;
        for (int i = 0; i < 3000 && done == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView message = latest.findViewById(android.R.id.message);
            done = message != null && message.getText().toString().contains("deleted") ? latest : null;
        }
        assertEquals("Your account was deleted.", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(user.isLoggedIn());
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".LoginAct"));
    }

    @Test
    public void anAccountDeletionThatCannotReachTheServerSaysSoAndKeepsTheUser() throws Exception {
        UserInfoModule user = signIn(app);
        settings(StartProgramTest.start(app, link("scheme_open_settings"))).findPreference(key("settings_act_prefs_unregister")).performClick();
        server.stop();
        for (int confirmation = 1; confirmation <= 2; confirmation++) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No answer at all: the dialog says to check the connection, and the account stays.
        StartProgramTest.await(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && key("network_error_description").equals(message.getText().toString()) ? message : null;
        });
        assertTrue(user.isLoggedIn());
    }

    @Test
    public void notificationSwitchesReachThePushAndDiscoveryRules() throws Exception {
        signIn(app);
        // A device with Bluetooth LE shows the nearby switch and its frequency.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        FragmentActivity shown = (FragmentActivity) StartProgramTest.start(app, link("scheme_open_settings"));
        settings(shown).findPreference(key("settings_act_prefs_notification")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(key("settings_act_prefs_notification"), ((AppCompatActivity) shown).getSupportActionBar().getTitle());
        PreferenceFragmentCompat notifications = (PreferenceFragmentCompat) shown.getSupportFragmentManager()
                .findFragmentByTag(key("settings_act_prefs_notification"));
        RPrefsModule prefs = ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getRPrefsModule();

        ((TwoStatePreference) notifications.findPreference(key("settings_act_prefs_key_gcm_notif"))).performClick();
        assertFalse(prefs.isGcmNotifEnabled());
        JobInfo work = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertTrue(work.getService().getClassName().endsWith(".fcm.FcmRegistrationService"));

        // As the list's dialog does: the value is kept when the listener accepts it.
        ListPreference frequency = notifications.findPreference(key("settings_act_prefs_key_discovery_frequency"));
        if (frequency.callChangeListener("month")) {
            frequency.setValue("month");
        }
        assertEquals("Once a month", frequency.getSummary().toString());
        assertEquals(RPrefsModule.DiscoveryFrequency.MONTHLY, prefs.getDiscoveryFrequency());
    }

    @Test
    public void theRecorderChoiceSwitchesTheUltrasonicRecorder() throws Exception {
        signIn(app);
        FragmentActivity shown = (FragmentActivity) StartProgramTest.start(app, link("scheme_open_settings"));
        settings(shown).findPreference(key("settings_act_prefs_advanced")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListPreference recorder = ((PreferenceFragmentCompat) shown.getSupportFragmentManager()
                .findFragmentByTag(key("settings_act_prefs_advanced"))).findPreference(key("settings_act_prefs_key_recorder_type"));
        assertTrue(recorder.callChangeListener("TYPE_2"));
        assertEquals("Type 2", recorder.getSummary().toString());
        UltrasonicLightWrapper wrapper = (UltrasonicLightWrapper)
                ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getLightSdkModule().getWrapper();
        assertEquals(DeviceType.TYPE_2, wrapper.currentMode);
        // A value that is no recorder is refused and changes nothing.
        assertFalse(recorder.callChangeListener("TYPE_9"));
        assertEquals(DeviceType.TYPE_2, wrapper.currentMode);
    }

    @Test
    public void theDarkThemeMakesTheScreensDark() throws Exception {
        signIn(app);
        // AppCompat recreates every screen it knows of when the mode changes; those of earlier tests are gone.
        ((java.util.Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        int mode = AppCompatDelegate.getDefaultNightMode();
        try {
            ListPreference theme = settings(StartProgramTest.start(app, link("scheme_open_settings"))).findPreference(key("settings_theme_key"));
            if (theme.callChangeListener("dark")) {
                theme.setValue("dark");
            }
            Activity main = StartProgramTest.start(app, "");
            int background = ((ColorDrawable) main.getWindow().getDecorView().getBackground()).getColor();
            assertTrue(Integer.toHexString(background), ColorUtils.calculateLuminance(background) < 0.1);
        } finally {
            AppCompatDelegate.setDefaultNightMode(mode);
        }
    }

    public static PreferenceFragmentCompat settings(Activity shown) {
        for (Fragment f : ((FragmentActivity) shown).getSupportFragmentManager().getFragments()) {
            if (f instanceof PreferenceFragmentCompat) {
                return (PreferenceFragmentCompat) f;
            }
        }
        throw new AssertionError("no settings in " + shown);
    }

    /** A signed-in start: the server and key store stand-ins, Picasso's provider, a registered user. */
    static UserInfoModule signIn(Application app) throws InterruptedException {
        server = AppServer.start();
        StartProgramTest.signedIn();
        return ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getUserInfoModule();
    }

    public static String link(String key) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getString(app.getResources().getIdentifier("scheme_base", "string", app.getPackageName())) + "://"
                + app.getString(app.getResources().getIdentifier(key, "string", app.getPackageName()));
    }


    private String key(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }
}
