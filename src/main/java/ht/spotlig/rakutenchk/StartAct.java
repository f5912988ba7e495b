/*
 * Acts as a trampoline that decides where the app opens and then finishes. A stop extra closes the
 * whole task. A logged-out session goes to the tutorial login. Otherwise the navigator builds a
 * back stack with the dashboard at its base from the incoming intent. createPendingIntent is the
 * shared way other components, such as link dispatch and notifications, reach this activity with a
 * URL.
 */
package ht.spotlig.rakutenchk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.mvp.presenter.DashboardPresenter;
import ht.spotlig.rcheck.modules.ActivityProvider;
import ht.spotlig.rcheck.modules.Session;
import ht.spotlig.rcheck.tutorial.TutorialAct;

public class StartAct extends AppCompatActivity {

    /**
     * The action is set to the current time in milliseconds so that intents with the same request
     * code usually compare as different. Without it, FLAG_UPDATE_CURRENT would overwrite the
     * extras of an earlier pending intent.
     */
    public static PendingIntent createPendingIntent(Context context, String url, int requestCode, boolean remote, String finalToken) {
        final Intent intent = new Intent(context, StartAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        AppUtils.putExtras(intent, remote, finalToken);
        AppUtils.putUrl(intent, url);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a stop request, no routing happens.
        if (handleStopIntent(getIntent())) {
            return;
        }

        if (!Session.getInstance().isLoggedIn()) {
            startActivity(TutorialAct.createLoginTransitionIntent(this, true));
        } else {
            final Intent intent = ((ComponentProvider) getApplication()).getAppComponent().getNavigator().createIntent(this, DashboardPresenter.Parameters.create());
            // A null array starts only the dashboard, and an empty array starts nothing. If
            // launching the whole stack throws, the dashboard alone is started.
            final Intent[] intents = AppUtils.buildIntents(
                    this,
                    ((ComponentProvider) getApplication()).getAppComponent().getNavigator(),
                    getIntent(),
                    intent,
                    !ActivityProvider.getInstance().isEnabled()
            );

            if (null != intents) {
                if (intents.length > 0) {
                    try {
                        startActivities(intents);
                    } catch (Throwable t) {
                        startActivity(intent);
                    }
                }
            } else {
                startActivity(intent);
            }
        }

        // The activity finishes in every branch, so it never stays on screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent. A reused instance only checks for
        // a stop request here and does not route.
        setIntent(intent);

        handleStopIntent(intent);
    }

    /**
     * Returns true when the stop extra was present and the task's activities were finished.
     */
    private boolean handleStopIntent(Intent intent) {
        boolean result = false;
        if (null != intent) {
            AppUtils.processIntent(this, intent);
            // Only the presence of the extra counts, not its value. onCreate does not route
            // after closing the task.
            if (intent.hasExtra("StartAct#EXTRA_STOP_APP")) {
                ActivityCompat.finishAffinity(this);
                result = true;
            }
        }
        return result;
    }
}
