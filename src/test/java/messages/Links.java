package messages;


import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import start.StartProgramTest;

/** The texts that the messages screens show, looked up and waited for. */
final class Links {

  private Links() {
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
    return StartProgramTest.await(() -> find(activity.getWindow().getDecorView(), text));
  }

}
