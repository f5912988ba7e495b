package push;

import static start.StartProgramTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import com.google.firebase.messaging.FirebaseMessagingService;
import discovery.EnqueuedJobs;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.appserver.AppServer;
import standin.idp.DeviceKeyStore;
import start.StartProgramTest;
import account.SettingsTest;

/**
 * The push token (job 11.3), from the settings link: turning push notifications on enqueues the
 * registration work, which gets the token from Firebase Messaging (issued by the Play services
 * stand-in) and sends it to the app server (PUT my/messaging); logout removes it (DELETE my/messaging).
 * A new token that Firebase hands to the app's messaging service is sent for a signed-in user only.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pushOnRegistersTheTokenAndLogoutRemovesIt() throws Exception {
        signIn();
        FragmentActivity shown = (FragmentActivity) StartProgramTest.start(app, SettingsTest.link("scheme_open_settings"));
        SettingsTest.settings(shown).findPreference(key("settings_act_prefs_notification")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TwoStatePreference push = ((PreferenceFragmentCompat) shown.getSupportFragmentManager()
                .findFragmentByTag(key("settings_act_prefs_notification"))).findPreference(key("settings_act_prefs_key_gcm_notif"));
        push.performClick();
        push.performClick();
        assertTrue(push.isChecked());
        assertEquals(2, EnqueuedJobs.run());
        String token = await(server::messagingToken);
        // The token is the one Firebase Messaging holds for this install.
        com.google.android.gms.tasks.Task<String> held = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken();
        assertEquals(token, await(() -> held.isComplete() ? held.getResult() : null));

        FragmentActivity settings = (FragmentActivity) StartProgramTest.start(app, SettingsTest.link("scheme_open_settings"));
        SettingsTest.settings(settings).findPreference(key("settings_act_prefs_logout")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("LogoutDialogFragment")).getDialog()
                .findViewById(app.getResources().getIdentifier("btn_logout", "id", app.getPackageName())).performClick();
        await(() -> server.messagingToken() == null ? "removed" : null);
    }

    @Test
    public void aNewTokenFromFirebaseIsSentForASignedInUserOnly() throws Exception {
        DeviceKeyStore.install();
        server = AppServer.start();
        com.google.android.gms.tasks.Task<String> issued = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken();
        String token = await(() -> issued.isComplete() ? issued.getResult() : null);
        // The library hands a new token to the app's messaging service (the one its MESSAGING_EVENT filter names).
        android.content.Intent newToken = new android.content.Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token);
        Class<?> listener = Class.forName(app.getPackageManager().resolveService(new android.content.Intent(
                "com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name);
        ((FirebaseMessagingService) Robolectric.buildService(listener.asSubclass(FirebaseMessagingService.class)).create().get()).handleIntent(newToken);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(server.messagingToken());

        signIn();
        ((FirebaseMessagingService) Robolectric.buildService(listener.asSubclass(FirebaseMessagingService.class)).create().get()).handleIntent(newToken);
        assertEquals(token, await(server::messagingToken));
    }


    /** A signed-in user: the app server, and the user registered once the stored user has loaded. */
    private void signIn() throws InterruptedException {
        if (server == null) server = AppServer.start();
        StartProgramTest.signedIn();
    }

    private String key(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }
}
