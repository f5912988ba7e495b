package start;

import org.junit.rules.ExternalResource;
import standin.appserver.AppServer;

/** Each test of a class that holds this rule starts with a signed-in user and the app server, stopped after it. */
public final class SignedIn extends ExternalResource {

  public AppServer server;

  @Override
  protected void before() throws Throwable {
    server = AppServer.start();
    StartProgramTest.signedIn();
  }

  @Override
  protected void after() {
    server.stop();
  }
}
