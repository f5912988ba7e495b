package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.appserver.AppServer;

/**
 * The group's app catalogue: the screen lists the catalogue's apps, marks the new one, and opens
 * the store page of an app that is not installed; made again, it shows the catalogue once.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheCatalogueAndOpensTheStorePage() throws Exception {
        Activity activity = Robolectric.buildActivity(registeredActivity("RDiscoverAct"),
                new Intent()).setup().get();
        ViewGroup frame = activity.findViewById(activity.getResources().getIdentifier("frame_content", "id",
                activity.getPackageName()));
        LinearLayout list = null;
        for (int i = 0; i < 2400 && (list == null || list.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = (LinearLayout) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
            Thread.sleep(25);
        }

        assertEquals(2, list.getChildCount());
        assertEquals("Travel  NEW", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Books", ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=example.group.books"));
    }

    /** The screen made again (a rotation) shows the catalogue once, not a second copy over the first. */
    @Test
    public void theScreenMadeAgainShowsTheCatalogueOnce() throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(registeredActivity("RDiscoverAct"),
                new Intent()).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        ViewGroup frame = activity.findViewById(activity.getResources().getIdentifier("frame_content", "id",
                activity.getPackageName()));
        assertEquals(1, frame.getChildCount());
    }

    /** The activity of the manifest whose class has the given simple name. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> registeredActivity(String simpleName) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + simpleName)) {
                return (Class<? extends Activity>) Class.forName(info.name);
            }
        }
        throw new AssertionError(simpleName + " is not in the manifest");
    }
}
