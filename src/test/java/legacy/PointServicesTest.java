package legacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older screen of links to point services, started from the manifest: a button opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PointServicesTest {

    @Test
    public void buttonOpensItsServicePage() throws Exception {
        Activity activity = Robolectric.buildActivity(registeredActivity(".pointinfo.", "ServicesAct"),
                new Intent()).setup().get();
        int id = activity.getResources().getIdentifier("btn_edy_exchange", "id", activity.getPackageName());

        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The exchange page on the partners' portal (a host the app server stands in for).
        assertEquals("https://service-portal.example/emoney/exchange", page.getDataString());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> registeredActivity(String pkg, String suffix) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.contains(pkg) && info.name.endsWith(suffix)) {
                return (Class<? extends Activity>) Class.forName(info.name);
            }
        }
        throw new AssertionError(suffix + " is not in the manifest");
    }
}
