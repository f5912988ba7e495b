package ht.spotlig.rakutenchk.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import app.deeplink.AppUtils;
import app.mvp.base.BaseActivity;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter;
import ht.spotlig.rcheck.feature.onboarding.onboarding.OnboardingAct;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

/**
 * Trampoline activity, the launcher. It handles the stop extra, then opens onboarding for a
 * logged-out user, or the main screen (with any stack built from the link), and always finishes.
 */
public class StartAct extends BaseActivity {

    public static final PendingIntentFactory pendingIntentFactory = new PendingIntentFactory();

    public ActivityWatcher activityWatcher;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (handleStopIntent(getIntent())) {
            return;
        }

        if (!userInfo.isLoggedIn()) {
            startActivity(OnboardingAct.Companion.createIntent(this));
        } else {
            final Intent intent = intentFactory.createIntent(R.string.scheme_open_main, this, new MainScreenPresenter.Parameters());
            final Intent[] intents = settings.resolveLinkIntents(this, getIntent(), intent);

            // null means there is no stack, so only the main screen opens. An empty array opens
            // nothing.
            if (null != intents) {
                if (intents.length > 0) {
                    try {
                        startActivities(intents);
                    } catch (Throwable t) {
                        // If starting the whole stack throws, the main screen alone is opened.
                        startActivity(intent);
                    }
                }
            } else {
                startActivity(intent);
            }
        }

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see this intent rather than the one that created the
        // activity.
        setIntent(intent);

        handleStopIntent(intent);
    }

    private boolean handleStopIntent(Intent intent) {
        boolean result = false;
        if (null != intent) {
            settings.handleNotificationIntent(this, intent);
            // Only the presence of the extra counts, not its value. onCreate does not go on to
            // route after closing the task.
            if (intent.hasExtra("StartAct#EXTRA_STOP_APP")) {
                ActivityCompat.finishAffinity(this);
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds the pending intents that open a link through this activity (notifications, links).
     */
    public static final class PendingIntentFactory {

        public PendingIntent createPendingIntent(Context context, String link, int requestCode,
                                                 boolean inForeground, boolean remotePush, String attr) {
            final Intent intent = new Intent(context, StartAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // A unique action per call keeps PendingIntent.getActivity from matching an earlier
            // intent, since extras do not count for intent equality. FLAG_UPDATE_CURRENT therefore
            // never overwrites the link of another pending notification.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            AppUtils.putNotificationExtras(intent, inForeground, remotePush, attr);
            AppUtils.putLink(intent, link);
            return PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
