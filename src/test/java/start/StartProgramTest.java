package start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import io.reactivex.observers.TestObserver;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import standin.MapsWebServer;
import standin.appserver.AppServer;
import standin.idp.DeviceKeyStore;
import standin.idp.IdProvider;

/**
 * The program's start (build/start.sh): the Application, then the launcher intent, or the link given in
 * -Dstart.link as the link entry would receive it; the activities that each one starts are followed.
 * Prints the activity that shows, its title and visible texts, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgramTest {

  @Test
  public void startsTheProgram() throws Exception {
    // The servers that the app reaches, stood in for on this machine (stubs/).
    AppServer.start();
    IdProvider.start();
    // The device's key store, which the login keeps its keys in (stubs/).
    DeviceKeyStore.install();
    new MapsWebServer().start();
    Application app = RuntimeEnvironment.getApplication();
    assertNotNull(app);
    System.out.println("Application: " + app.getClass().getName());
    Activity shown = start(app, System.getProperty("start.link", ""));
    // The launcher opens a screen; a user who is not logged in reaches onboarding.
    assertNotNull("the launcher opened no screen", shown);
    if (System.getProperty("start.link", "").isEmpty()) {
      org.junit.Assert.assertTrue(shown.getClass().getName(), shown.getClass().getName().contains("Onboarding"));
    }
    report(shown);
  }

  /** Starts the launcher or the link's activity and follows what it starts; returns the activity that shows. */
  public static Activity start(Application app, String link) {
    createProviders(app);
    Intent intent;
    if (link == null || link.isEmpty()) {
      intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    } else {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
      ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
      if (info != null) {
        intent.setClassName(app.getPackageName(), info.activityInfo.name);
      }
    }
    if (intent == null || intent.getComponent() == null) {
      return null;
    }
    Activity shown = null;
    // An intent for another package (the system's permission dialog) ends the walk.
    for (int hop = 0; intent != null && intent.getComponent() != null && hop < 10; hop++) {
      shown = launch(intent);
      shadowOf(Looper.getMainLooper()).idle();
      // The last activity started is the one on top; those started with it stay under it in the task.
      intent = shadowOf(app).getNextStartedActivity();
      while (shadowOf(app).getNextStartedActivity() != null) { }
    }
    return shown;
  }

  /** A signed-in start: the device keys, Picasso's provider and a registered user. */
  public static Application signedIn() throws InterruptedException {
    DeviceKeyStore.install();
    Application app = RuntimeEnvironment.getApplication();
    app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
    UserInfoModule user = ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getUserInfoModule();
    // The stored token is read at start off the main thread; its answer (none yet) must land before the
    // registration, or it would undo it.
    TestObserver<String> read = user.observeUserId().take(1).test();
    idleUntil(() -> read.values().size() > 0);
    user.register(app, "user-1");
    return app;
  }

  /** Runs the main looper until the condition holds (the replies arrive on other threads), a minute at most. */
  public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
    long until = System.currentTimeMillis() + 60_000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
  }

  /** Runs the main looper until the value is there (the answers arrive on it from other threads), a minute at most. */
  public static <T> T await(java.util.concurrent.Callable<T> value) throws Exception {
    for (int i = 0; i < 2400; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      T result = value.call();
      if (result != null) {
        return result;
      }
      Thread.sleep(25);
    }
    throw new AssertionError("no answer");
  }

  /** Lets the replies under way land: the main looper runs for two seconds (eight on its clock). */
  public static void settle() throws InterruptedException {
    for (int i = 0; i < 40; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
  }

  /** A device creates the manifest's content providers at process start; Robolectric only on first use. */
  private static void createProviders(Application app) {
    try {
      PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
      for (ProviderInfo provider : info.providers) {
        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority);
        if (client != null) {
          client.close();
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  @SuppressWarnings("unchecked")
  public static Activity launch(Intent intent) {
    try {
      Class<? extends Activity> type =
          (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      return Robolectric.buildActivity(type, intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The texts a person sees on the activity's screen, top to bottom. */
  public static List<String> visibleTexts(Activity activity) {
    return visibleTexts(activity.getWindow().getDecorView());
  }

  /** The texts shown under the view, top to bottom. */
  public static List<String> visibleTexts(View root) {
    List<String> texts = new ArrayList<>();
    collect(root, texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts);
      }
    }
  }

  /** A pull on a list: its layout calls its refresh listener. */
  public static void pull(SwipeRefreshLayout layout) throws Exception {
    java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
  }

  /** Where the view lies in its window. */
  public static Rect bounds(View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
  }

  /** The first view of the type under the view. */
  public static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The visible view that shows the text. */
  public static View find(View view, String text) {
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

  private static void report(Activity activity) throws Exception {
    System.out.println("Showing: " + activity.getClass().getName());
    System.out.println("Title: " + activity.getTitle());
    for (String text : visibleTexts(activity)) {
      System.out.println("  " + text);
    }
    View root = activity.getWindow().getDecorView().getRootView();
    int width = root.getWidth() > 0 ? root.getWidth() : 1080;
    int height = root.getHeight() > 0 ? root.getHeight() : 1920;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (OutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen: target/screen.png");
  }
}
