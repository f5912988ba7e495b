package network;

import static start.StartProgramTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import api.LoginApi;
import api.repository.AuthApiFactory;
import api.repository.VerificationApiFactory;
import api.repository2.ApiRepository;
import apiclient.ApiHeadersFactory;
import apiclient.UserAgentFactory;
import app.network.ApiClientFactory;
import events.Loggable;
import ht.spotlig.rcheck.api.model.Login;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule;
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiverFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModuleFactory;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.RuntimeEnvironment;

/**
 * The network part of the app's graph, built through the factories the graph uses, against the
 * server stand-in (started by the test).
 */
final class ApiGraph {

  final Application app = RuntimeEnvironment.getApplication();
  final Loggable logger = (Loggable) Proxy.newProxyInstance(
      Loggable.class.getClassLoader(), new Class<?>[] {Loggable.class}, (proxy, method, args) -> null);
  final RPrefsModule prefs = RPrefsModuleFactory.newInstance(app);
  final UserInfoModule user = UserInfoModuleFactory.newInstance(app, logger);
  final MyLocationModule location = MyLocationModuleFactory.newInstance(app);
  final ActivityWatcher watcher = new ActivityWatcher();
  final LightSdkModule lightSdk = LightSdkModuleFactory.newInstance(app, prefs);
  final ApiRepository api = ApiClientFactory.newInstance(
      ApiHeadersFactory.provideHeaders(prefs, user, location, UserAgentFactory.provideUserAgent(), "1"), user);
  final NetworkResponseReceiver receiver = NetworkResponseReceiverFactory.newInstance(
      app, logger, watcher, null, lightSdk, prefs, user);
  final AppVerificationModule verification = AppVerificationModuleFactory.newInstance(
      () -> VerificationApiFactory.newInstance(api, receiver), logger, watcher, lightSdk, prefs, user);

  ApiGraph() {
    user.create();
    verification.create();
    idle();
  }

  /** Token login through the login facade, as the login screen does; then the app verifies. */
  Login login(String token) throws Exception {
    AtomicReference<Login> login = new AtomicReference<>();
    AuthApiFactory.newInstance(api, receiver).loginWithToken(token, new LoginApi.LoginCallback() {
      @Override public void onSuccess(long id, Login result) { login.set(result); }
      @Override public void onFailure(long id, Throwable t) { }
      @Override public void onValidationError(long id, ValidationError error) { }
      @Override public void onError(long id, ResponseError responseError) { }
      @Override public void onNoResults(long id) { }
    });
    Login result = await(login::get);
    verification.startVerification(app);
    await(() -> verification.isVerified() ? true : null);
    return result;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

}
