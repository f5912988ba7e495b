package checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.ultrasonic.UltrasonicDecoderStandIn;

import ultrasonic.BeaconListener;

/**
 * An ultrasonic scan through the light SDK wrapper the check-in detector uses: without a microphone
 * or its permission no scan starts; with them the microphone is recorded and fed to the decoder
 * (the device-side decoder's stand-in), which hears nothing here: the scan goes on while it listens and
 * ends not found when listening does.
 */
@RunWith(RobolectricTestRunner.class)
public class UltrasonicScanTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final List<Object> events = new ArrayList<>();

  @Test
  public void noMicrophoneOrPermissionStopsTheScanAndSilenceIsNotFound() throws Exception {
    LightSdkModule.LightSdkWrapper sdk = LightSdkModuleFactory.newInstance(app, null).getWrapper();
    assertEquals(UltrasonicBeacon.RecordStatus.ULTRASONIC_HARDWARE_RECORD_SOURCE_UNAVAILABLE,
        sdk.scanForLocation(app, "token", null, listener()));
    shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.microphone", true);
    assertEquals(UltrasonicBeacon.RecordStatus.ULTRASONIC_MANIFEST_MISSING_RECORD_AUDIO_PERMISSION,
        sdk.scanForLocation(app, "token", null, listener()));
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

    assertEquals(UltrasonicBeacon.RecordStatus.NONE, sdk.scanForLocation(app, "token", null, listener()));
    // While it listens the microphone is seen working (it reports the room's level), and nothing ends the
    // scan before listening does.
    awaitEvent(Float.class, Duration.ZERO);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UltrasonicDecoderStandIn.LISTENING_MILLIS - 1000));
    assertTrue(events.stream().allMatch(e -> e instanceof Float));
    ScanResult silence = awaitEvent(ScanResult.class, Duration.ofMillis(100));
    assertEquals(MatchResult.NOTFOUND, silence.getStatus());
    assertNull(silence.getDetectedBeacon());
  }

  private BeaconListener listener() {
    return new BeaconListener() {
      @Override public void onResult(ScanResult result) { events.add(result); }
      @Override public void onStatus(MicError error) { events.add(error); }
      @Override public void onProgress(float progress) { events.add(progress); }
    };
  }

  /** The first event of the type, the main looper running on in steps of the given time. */
  private <T> T awaitEvent(Class<T> type, Duration step) throws InterruptedException {
    for (int i = 0; i < 3000; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(step);
      for (Object e : events) {
        if (type.isInstance(e)) {
          return type.cast(e);
        }
      }
      Thread.sleep(20);
    }
    throw new AssertionError("no " + type.getSimpleName() + ": " + events);
  }
}
