package shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import app.launcher.AppLauncher;
import app.launcher.PartnerApp;

/**
 * A partner app opens when installed; otherwise its store page opens, in the store app when one
 * handles market links, else on the web.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerAppLaunchTest {

    @Test
    public void opensThePartnerAppOrItsStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        String pay = PartnerApp.PAY.getPackageName();

        addActivity(packages, new ComponentName("web.browser", "web.browser.Main"), "https", "play.google.com");
        AppLauncher.INSTANCE.launch(activity, PartnerApp.PAY);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + pay), shadowOf(activity).getNextStartedActivity().getData());

        addActivity(packages, new ComponentName("store.app", "store.app.Main"), "market", null);
        AppLauncher.INSTANCE.launch(activity, PartnerApp.PAY);
        assertEquals(Uri.parse("market://details?id=" + pay), shadowOf(activity).getNextStartedActivity().getData());

        PackageInfo installed = new PackageInfo();
        installed.packageName = pay;
        packages.installPackage(installed);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pay);
        packages.addResolveInfoForIntent(launch, resolveInfo(pay));
        AppLauncher.INSTANCE.launch(activity, PartnerApp.PAY);
        assertEquals(pay, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    private static void addActivity(ShadowPackageManager packages, ComponentName name, String scheme, String host) {
        packages.addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        if (host != null) {
            filter.addDataAuthority(host, null);
        }
        try {
            packages.addIntentFilterForActivity(name, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ResolveInfo resolveInfo(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        return info;
    }
}
