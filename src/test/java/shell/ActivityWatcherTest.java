package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import dialogs.OverhastyTask;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import lifecycle.ActivityLifecycleModule;
import lifecycle.LifecycleTask;

/**
 * The watcher shows queued dialogs over the resumed activity only, one at a time, high priority
 * first, and tells each dialog's source how it ended.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityWatcherTest {

    @Test
    public void showsQueuedDialogsOneAtATimeWhileResumed() {
        ActivityWatcher watcher = new ActivityWatcher();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        activity.getLifecycle().addObserver(watcher.createLifecycleObserver(activity, null));
        controller.create().start();

        Object[] closed = new Object[1];
        watcher.enqueue(ActivityLifecycleModule.dialogTask(dialog("mid", null)), LifecycleTask.Priority.MID);
        ActivityLifecycleModule.Builder high = dialog("high", result -> closed[0] = result);
        high.result = true;
        watcher.showDialog(high);
        assertNull("nothing shows before the activity is resumed", ShadowDialog.getLatestDialog());

        controller.resume();
        assertEquals("high", shownMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, closed[0]);
        assertEquals("mid", shownMessage());
    }

    @Test
    public void aScreenLeftBehindThatGoesKeepsTheViewOverTheScreenInFront() {
        ActivityWatcher watcher = new ActivityWatcher();
        ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class);
        left.get().getLifecycle().addObserver(watcher.createLifecycleObserver(left.get(), null));
        left.setup();
        // The screen started next comes in front; the one left behind stops, then goes.
        ActivityController<FragmentActivity> front = Robolectric.buildActivity(FragmentActivity.class);
        front.get().getLifecycle().addObserver(watcher.createLifecycleObserver(front.get(), null));
        left.pause();
        front.setup();
        left.stop();

        watcher.enqueue(new OverhastyTask(((AppComponentImpl) ((ComponentProvider<?>) RuntimeEnvironment.getApplication())
                .getComponent()).getLoggable(), 60), LifecycleTask.Priority.MID);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(front.get().getSupportFragmentManager().findFragmentByTag("OverhastyTask"));

        left.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the check-in's view stays over the screen in front",
                front.get().getSupportFragmentManager().findFragmentByTag("OverhastyTask"));
    }

    private static ActivityLifecycleModule.Builder dialog(String message, ActivityLifecycleModule.Builder.CheckinSource source) {
        ActivityLifecycleModule.Builder builder = new ActivityLifecycleModule.Builder();
        builder.messageText = message;
        builder.positiveRes = android.R.string.ok;
        builder.source = source;
        return builder;
    }

    private static String shownMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
