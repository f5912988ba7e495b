package appstate;

import static start.StartProgramTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import events.Loggable;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModuleFactory;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user's login state as the app module keeps it: a registered token is stored encrypted and is
 * read back at the next start, which is then logged in; a pending login logs the user out at start.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStateTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final Loggable logger = (Loggable) Proxy.newProxyInstance(
      Loggable.class.getClassLoader(), new Class<?>[] {Loggable.class}, (proxy, method, args) -> null);

  @Test
  public void registeredTokenIsStoredEncryptedAndRestoredAtNextStart() throws Exception {
    UserInfoModule first = UserInfoModuleFactory.newInstance(app, logger);
    first.create();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(first.isLoggedIn());
    first.register(app, "token-1");
    String stored = await(() -> app.getSharedPreferences(".ui.p", Context.MODE_PRIVATE).getString(".ak", null));
    assertNotEquals("token-1", stored);

    UserInfoModule next = UserInfoModuleFactory.newInstance(app, logger);
    next.create();
    assertEquals("token-1", await(() -> next.userId));
    assertTrue(next.isLoggedIn());

    next.setPendingLogin(app, true);
    UserInfoModule afterPending = UserInfoModuleFactory.newInstance(app, logger);
    afterPending.create();
    assertFalse(afterPending.isLoggedIn());
  }

}
