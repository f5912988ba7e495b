package messages;


import android.app.Activity;
import android.view.View;
import start.StartProgramTest;

/** The texts that the messages screens show, looked up and waited for. */
final class Links {

  private Links() {
  }


  static View await(Activity activity, String text) throws Exception {
    return StartProgramTest.await(() -> StartProgramTest.find(activity.getWindow().getDecorView(), text));
  }

}
