package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import ht.spotlig.rcheck.lib.base.internal.manager.PitariListener;
import ht.spotlig.rcheck.lib.base.internal.manager.PitariModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The home promo banner (job 1.6): a signed-in start reaches the main screen, which asks the
 * experiments gateway for its features, signed with the analytics SDK's Rp cookie (fetched from
 * the analytics endpoint at the first request); the banner feature's image shows below the content
 * and opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoBannerTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void signedInStartShowsTheBannerThatOpensItsLink() throws Exception {
    Application app = StartProgramTest.signedIn();
    Activity main = StartProgramTest.start(app, "");
    assertEquals("MainScreenAct", main.getClass().getSimpleName());
    View banner = main.findViewById(app.getResources().getIdentifier("pitari_banner_imageView", "id", app.getPackageName()));
    StartProgramTest.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, banner.getVisibility());
    // Laid out, the banner sits below the tab's content, not over it.
    StartProgramTest.settle();
    View content = main.findViewById(app.getResources().getIdentifier("content_frame", "id", app.getPackageName()));
    assertTrue(StartProgramTest.bounds(content).bottom <= StartProgramTest.bounds(banner).top);
    banner.performClick();
    assertEquals("https://app-support.example/campaign/1",
        Shadows.shadowOf(main).getNextStartedActivity().getDataString());
  }

  @Test
  public void storedFeaturesOfAClassNoLongerThereEndTheLoadAsFailed() throws Exception {
    Application app = StartProgramTest.signedIn();
    // Features stored by a build whose class this one no longer has, fetched an hour ahead of the
    // device clock (set back since), so the stored ones are read instead of fetched again.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      ArrayList<Object> features = new ArrayList<>();
      features.add(new Kept());
      out.writeObject(features);
    }
    String stream = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1).replace("$Kept", "$Gone");
    Files.write(new File(app.getFilesDir(), "Config").toPath(), stream.getBytes(StandardCharsets.ISO_8859_1));
    app.getSharedPreferences("com.valvilio.pitari_3.0.0(6)", Context.MODE_PRIVATE).edit()
        .putLong("last_fetched_at", System.currentTimeMillis() + 3_600_000L).commit();
    AtomicBoolean failed = new AtomicBoolean();
    PitariListener listener = new PitariListener() {
      @Override public void onLoadStarted() {}
      @Override public void onLoaded(PitariModule.PitariResponse res) {}
      @Override public void onLoadFailed() { failed.set(true); }
    };
    PitariModule.INSTANCE.addCallback(listener);
    try {
      StartProgramTest.start(app, "");
      StartProgramTest.idleUntil(failed::get);
      assertTrue(failed.get());
    } finally {
      PitariModule.INSTANCE.removeCallback(listener);
    }
  }

  static class Kept implements Serializable {
  }
}
