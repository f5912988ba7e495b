package messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import standin.appserver.AppServer;
import standin.idp.DeviceKeyStore;

/**
 * A signed-in user, and a link opened as the link entry receives it: the activities it starts are
 * followed, and where one starts a stack at once, the top one (started first) is the one that shows.
 */
final class Links {

  private Links() {
  }

  static AppServer signIn(Application app) throws Exception {
    DeviceKeyStore.install();
    AppServer server = AppServer.start();
    // A device creates the manifest's content providers at process start; Robolectric only on first use.
    for (ProviderInfo provider : app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
      ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority);
      if (client != null) {
        client.close();
      }
    }
    UserInfoModule user = ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getUserInfoModule();
    // The process start reads the stored key first (none yet); the login then stores one.
    await(() -> user.userId);
    user.register(app, "user-1");
    return server;
  }

  @SuppressWarnings("unchecked")
  static Activity open(Application app, String link) throws Exception {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
    intent.setClassName(app.getPackageName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    Activity shown = null;
    for (int hop = 0; intent != null && hop < 10; hop++) {
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      shown = Robolectric.buildActivity(type, intent).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      // The top of a stack is started first; a request to the system (no component) opens none of ours.
      Intent next = shadowOf(app).getNextStartedActivity();
      while (shadowOf(app).getNextStartedActivity() != null) {
        // the stack under the top one
      }
      intent = next != null && next.getComponent() != null ? next : null;
    }
    return shown;
  }

  /** The visible view that shows the text. */
  static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static View await(Activity activity, String text) throws Exception {
    return await(() -> find(activity.getWindow().getDecorView(), text));
  }

  /** Runs the main looper until the value is there (answers arrive on it from the network threads). */
  static <T> T await(Callable<T> value) throws Exception {
    for (int i = 0; i < 2400; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      T result = value.call();
      if (result != null) {
        return result;
      }
      Thread.sleep(25);
    }
    throw new AssertionError("not shown");
  }
}
