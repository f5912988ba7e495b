package legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ht.spotlig.rcheck.discovery.LockNotificationAct;
import ht.spotlig.rcheck.modules.NotificationSettings;

/**
 * The lock-screen popup of a discovery notification: it shows the notification, its switch turns
 * the popup off for good, and Open runs the notification's intent and closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class LockNotificationTest {

    @Test
    public void showsTurnsOffAndOpens() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent target = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName());
        PendingIntent open = PendingIntent.getActivity(app, 0, target, PendingIntent.FLAG_IMMUTABLE);
        Activity popup = Robolectric.buildActivity(LockNotificationAct.class, LockNotificationAct.createIntent(app,
                LockNotificationAct.createArgs("A store nearby", "Check in for points"), open)).setup().get();

        assertEquals("Check in for points", ((TextView) popup.findViewById(id(popup, "body"))).getText().toString());

        ((CompoundButton) popup.findViewById(id(popup, "btn_show_notif_as_popup"))).setChecked(false);
        assertFalse(NotificationSettings.getInstance().isShowNotifAsPopup());

        click(popup, "btn_right");
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertTrue(popup.isFinishing());
    }

    /** Taps as a user does, one tap after another (the buttons ignore taps in quick succession). */
    private static void click(Activity activity, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id(activity, name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
