/*
 * Tells whether code runs in the app's main process by comparing the application package name with
 * the process name that ActivityManager lists for the current pid.
 */
package process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class MainProcessChecker {

  Context context;

  public MainProcessChecker(Context context) {
    super();
    this.context = context;
  }

  public String getPackageName() {

    return this.context.getApplicationContext().getPackageName();
  }

  public int getPid() {

    return android.os.Process.myPid();
  }

  public String getProcessName() {

    final ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    final List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

    if (processes != null) {

      for (ActivityManager.RunningAppProcessInfo process : processes) {

        if (process.pid == this.getPid()) {

          return process.processName;
        }
      }
    }

    // Reached when the list is null or holds no entry for this pid; isMainProcess then returns
    // false, since equals(null) is false.
    return null;
  }

  public boolean isMainProcess() {
    return getPackageName().equals(getProcessName());
  }
}
