package discovery;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;
import androidx.core.app.JobIntentService;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The job scheduler's part for JobIntentService work (Robolectric keeps the job but drops its work
 * item): the work the app enqueues is kept, and run() hands each item to its service as the
 * system's job does, one after another.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class EnqueuedJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {

  private static final List<Object[]> work = new ArrayList<>();

  @Implementation
  @Override
  public int enqueue(JobInfo job, JobWorkItem item) {
    synchronized (work) {
      work.add(new Object[] {job.getService().getClassName(), item.getIntent()});
    }
    return super.enqueue(job, item);
  }

  /** Runs the enqueued work (and what it enqueues in turn); returns how many items ran. */
  public static int run() throws Exception {
    int ran = 0;
    while (true) {
      Object[] next;
      synchronized (work) {
        if (work.isEmpty()) {
          return ran;
        }
        next = work.remove(0);
      }
      @SuppressWarnings("unchecked")
      Class<? extends Service> type = (Class<? extends Service>) Class.forName((String) next[0]);
      Service service = Robolectric.buildService(type, (Intent) next[1]).create().get();
      Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
      handle.setAccessible(true);
      handle.invoke(service, next[1]);
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      ran++;
    }
  }
}
