package checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import app.state.MatchResult;
import app.state.MicError;

import ht.spotlig.lightsdk.ultrasonic.model.ScanResult;
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule;
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModuleFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ultrasonic.UltrasonicDecoderStandIn;
import ultrasonic.BeaconListener;

/**
 * An ultrasonic scan through the light SDK wrapper the check-in detector uses: the microphone is
 * recorded and fed to the decoder (the device-side decoder's stand-in), whose JNI callbacks come
 * back to the listener as a scan result on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class UltrasonicScanTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final List<Object> events = new ArrayList<>();

  @After
  public void silence() {
    System.clearProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY);
  }

  @Test
  public void aHeardSignalIsFoundAndSilenceIsNot() throws Exception {
    LightSdkModule.LightSdkWrapper sdk = LightSdkModuleFactory.newInstance(app, null).getWrapper();
    assertEquals(UltrasonicBeacon.RecordStatus.ULTRASONIC_HARDWARE_RECORD_SOURCE_UNAVAILABLE,
        sdk.scanForLocation(app, "token", null, listener()));
    shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.microphone", true);
    assertEquals(UltrasonicBeacon.RecordStatus.ULTRASONIC_MANIFEST_MISSING_RECORD_AUDIO_PERMISSION,
        sdk.scanForLocation(app, "token", null, listener()));
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

    System.setProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY, "42;7;client;pepper;global");
    assertEquals(UltrasonicBeacon.RecordStatus.NONE, sdk.scanForLocation(app, "token", null, listener()));
    ScanResult found = awaitResult();
    assertEquals(MatchResult.FOUND, found.getVersion());
    assertEquals("7", found.getDetectedBeacon().getName());
    assertEquals("global", found.getDetectedBeacon().getAddress());

    System.clearProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY);
    events.clear();
    sdk.scanForLocation(app, "token", null, listener());
    ScanResult silence = awaitResult();
    assertEquals(MatchResult.NOTFOUND, silence.getVersion());
    assertNull(silence.getDetectedBeacon());
  }

  private BeaconListener listener() {
    return new BeaconListener() {
      @Override public void onResult(ScanResult result) { events.add(result); }
      @Override public void onStatus(MicError error) { events.add(error); }
      @Override public void onProgress(float progress) { }
    };
  }

  private ScanResult awaitResult() throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      for (Object e : events) {
        if (e instanceof ScanResult) {
          return (ScanResult) e;
        }
      }
      Thread.sleep(20);
    }
    throw new AssertionError("no scan result: " + events);
  }
}
