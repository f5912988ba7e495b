/*
 * Shows a notification as a popup over the lock screen, and from the same window lets the user
 * change two notification settings. Callers build the launch intent with createArgs and
 * createIntent, and handleIntent reads it back in both onCreate and onNewIntent. handleIntent
 * fills in the text, keeps the PendingIntent and may vibrate. If the intent carries no argument
 * bundle, the activity finishes at once. The ViewSwitcher holds two pages, the notification page
 * first and the settings page second, and onClick swaps the header views to match the page it
 * switches to.
 */
package ht.spotlig.rcheck.discovery;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.modules.NotificationSettings;
import ht.spotlig.rcheck.modules.settings.SettingsListener;
import ht.spotlig.rcheck.monitoring.Analytics;

/**
 * Shows a notification as a popup over the lock screen.
 */
public final class LockNotificationAct extends Activity implements CompoundButton.OnCheckedChangeListener, ComponentProvider, SettingsListener {

    /**
     * Bundle to contain data to display in the notification.
     */
    public static final String EXTRA_BUNDLE_ARGS = "OffscreenNotificationAct#EXTRA_BUNDLE_ARGS";

    /**
     * Pending intent to be run, if the user touches notification.
     */
    public static final String EXTRA_PENDING_INTENT = "OffscreenNotificationAct#EXTRA_PENDING_INTENT";

    /**
     * Follows the Vibrator pattern format: wait 0 ms, buzz 200 ms, pause 300 ms, buzz 200 ms,
     * pause 300 ms, then buzz 1000 ms. handleIntent plays it once because it passes -1 as the
     * repeat index.
     */
    private static final long[] VIBRATION_PATTERN = {0, 200, 300, 200, 300, 1000};

    @BindView(R.id.content)
    ViewSwitcher mContent;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.ic_icon)
    ImageView mIcon;

    @BindView(R.id.btn_left)
    Button mLeftBtn;

    @BindView(R.id.btn_right)
    Button mRightBtn;

    @BindView(R.id.btn_settings)
    ImageButton mSettingsBtn;

    @BindView(R.id.btn_show_notif_as_popup)
    SwitchCompat mBtnShowNotifAsPopup;

    @BindView(R.id.chk_vibration)
    CheckBox mEnableVibration;

    /**
     * Set by handleIntent only when the intent has the extra, so a later intent without it keeps
     * the earlier value; onClick sends it when the right button is pressed on the notification
     * page.
     */
    PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the window show above the keyguard, dismiss a keyguard that has no lock,
        // and hide the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.soff_layout);
        ButterKnife.bind(this);

        // Listeners are attached before the stored values are applied. A setChecked call that
        // changes a box's state therefore fires onCheckedChanged, which writes the value just read
        // back into NotificationSettings.
        mBtnShowNotifAsPopup.setOnCheckedChangeListener(this);
        mEnableVibration.setOnCheckedChangeListener(this);

        mBtnShowNotifAsPopup.setChecked(NotificationSettings.getInstance().isShowNotifAsPopup());
        mEnableVibration.setChecked(NotificationSettings.getInstance().isVibrationEnabled());

        if (!handleIntent(getIntent())) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance shows the new title, body and PendingIntent; an intent without args
        // closes the popup instead.
        if (!handleIntent(intent)) {
            finish();
        }
    }

    /**
     * Needs a non-null args bundle, because handleIntent finishes the activity when
     * EXTRA_BUNDLE_ARGS is missing. CLEAR_TASK only works together with NEW_TASK, and NEW_TASK
     * also allows starting from a non-activity context. NO_HISTORY and EXCLUDE_FROM_RECENTS keep
     * the popup out of the back stack and the recents list.
     */
    public static Intent createIntent(Context context, Bundle args, PendingIntent pendingIntent) {
        Intent intent = new Intent(context, LockNotificationAct.class);
        intent.putExtra(EXTRA_PENDING_INTENT, pendingIntent);
        intent.putExtra(EXTRA_BUNDLE_ARGS, args);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        return intent;
    }

    /**
     * The "title" and "body" keys must match the ones handleIntent reads; a null value leaves that
     * text view unchanged.
     */
    public static Bundle createArgs(String title, String body) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        return args;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is saved as soon as it changes, so no separate save step exists on the
        // settings page.
        switch (buttonView.getId()) {
            case R.id.chk_vibration:
                NotificationSettings.setVibrationEnabled(isChecked);
                break;
            case R.id.btn_show_notif_as_popup:
                NotificationSettings.setShowNotifAsPopup(isChecked);
                break;
        }

    }

    @Override
    public AppComponent getAppComponent() {
        // Throws ClassCastException if the application object does not implement
        // ComponentProvider.
        return ((ComponentProvider) getApplication()).getAppComponent();
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // A ViewSwitcher has two children, so the next view is child 0 exactly when child
                // 1, the settings page, is on screen.
                if(mContent.getChildAt(0) == mContent.getNextView()) {
                    // settings page is shown: go back to the notification page
                    mLeftBtn.setVisibility(View.VISIBLE);
                    mRightBtn.setText(R.string.btn_open);
                    mSettingsBtn.setVisibility(View.VISIBLE);
                    mIcon.setImageResource(R.drawable.ic_lock_icon);
                    mTitle.setText(R.string.app_name);
                    mContent.showPrevious();
                } else {
                    // With no PendingIntent the button does nothing and the popup stays open.
                    if (pendingIntent != null) {
                        try {
                            pendingIntent.send();
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // Cancels the notification whose id is the R.string.app_name resource
                            // value. Finishing still happens if sending failed, because the
                            // exception is only reported.
                            notificationManager.cancel(R.string.app_name);
                        } catch (PendingIntent.CanceledException e) {
                            Analytics.reportException(e);
                        }
                        finish();
                    }
                }
                break;
            case R.id.btn_settings:
                //navigate to settings screen
                mLeftBtn.setVisibility(View.GONE);
                mRightBtn.setText(R.string.generic_dlg_btn_ok);
                mSettingsBtn.setVisibility(View.GONE);
                mIcon.setImageResource(R.drawable.ic_setting_on);
                mTitle.setText(R.string.settings_act_category_notification_label);
                // Moves from the notification page to the settings page; the right button's first
                // branch reverses every header change made here.
                mContent.showNext();
                break;
        }
    }

    private boolean handleIntent(Intent intent) {
        // Returns false when the intent is null or has no EXTRA_BUNDLE_ARGS; both callers then
        // finish the activity.
        Bundle args = (intent != null) ? intent.<Bundle>getParcelableExtra(EXTRA_BUNDLE_ARGS) : null;

        if ((intent != null) && (args != null)) {
            if (args.getString("title") != null) {
                // Looked up inside the first page rather than taken from mTitle, since mTitle is
                // the header that onClick changes when pages switch.
                TextView title = ButterKnife.findById(mContent.getChildAt(0), R.id.title);
                if (title != null) {
                    title.setText(args.getString("title"));
                }
            }

            if (args.getString("body") != null) {
                TextView body = ButterKnife.findById(mContent.getChildAt(0), R.id.body);
                if (body != null) {
                    body.setText(args.getString("body"));
                }
            }

            if (intent.hasExtra(EXTRA_PENDING_INTENT)) {
                pendingIntent = intent.getParcelableExtra(EXTRA_PENDING_INTENT);
            }

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates only if the device has a vibrator and the setting is on. Silent ringer mode
            // skips it, vibrate and normal modes play the pattern, and any other mode falls
            // through the switch without vibrating.
            if (vibrator.hasVibrator() && NotificationSettings.getInstance().isVibrationEnabled()) {
                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                    case AudioManager.RINGER_MODE_NORMAL:
                        vibrator.vibrate(VIBRATION_PATTERN, -1);
                        break;
                }
            }

            return true;
        }

        return false;
    }

}
