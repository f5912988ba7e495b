/*
 * Screen that shows the user's invitation code and offers to copy it, read about it, or share it
 * through each available SnsApp. The code comes from the launching intent or from saved state. If
 * neither supplies one, onStart registers the activity with the API callback registry, onMeLoaded
 * later fills the code in, and onStop unregisters. showInvitationCode writes the formatted code
 * and rebuilds one share row per available SnsApp, each built by SnsAppIconViewHolder, whose
 * SnsShareTag carries the intent that onClick launches.
 */
package ht.spotlig.rcheck.settings;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.internal.activity.BaseActivity;
import ht.spotlig.rcheck.internal.api.callback.ApiCallbackRegistry;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.share.ShareIntents;
import ht.spotlig.rcheck.share.SnsApp;
import ht.spotlig.rcheck.util.InvitationCodeFormatter;
import ht.spotlig.rcheck.lib.web.web.WebWindow;
import ht.spotlig.rcheck.widget.Toaster;

public class InvitationCodeAct extends BaseActivity implements View.OnClickListener, ApiCallbackRegistry.ResultListener, ComponentProvider {
  /**
   * The "invitation_code" extra is added only for a non-null code, so otherwise onCreate's
   * getStringExtra returns null.
   */
  public static Intent createIntent(Context context,String invitationCode) {
    Intent intent = new Intent(context, InvitationCodeAct.class);
    if (invitationCode!=null){
      intent.putExtra("invitation_code",invitationCode);
    }
    return intent;
  }

  @BindView(R.id.tv_invitation_code)
  TextView mTvInvitationCode;
  @BindView(R.id.setting_sns_list)
  LinearLayout mSettingSnsToShare;
  @BindView(R.id.setting_invitation_guide)
  TextView mSettingInvitationGuide;
  /**
   * Current code. It stays null or empty until it arrives from the intent, saved state or a loaded
   * Me, and onStart tests exactly that.
   */
  private String mInvitationCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.invitation_code_act);
    ButterKnife.bind(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    mInvitationCode = getIntent().getStringExtra("invitation_code");
    // The code text is set here only when the intent supplied a code; otherwise the TextView keeps
    // its layout content until showInvitationCode runs.
    if (mInvitationCode!=null){
      Spannable invitationCodeTxt = InvitationCodeFormatter.format(mInvitationCode);
      mTvInvitationCode.setText(TextUtils.concat(getString(R.string.invitation_code_act_code), invitationCodeTxt));
    }

    mSettingInvitationGuide.setText(getString(R.string.invitation_code_act_guide));

    // A code saved by onSaveInstanceState overrides the intent's value, so a code received from a
    // Me load survives recreation and onStart shows it directly.
    if (null != savedInstanceState && null != savedInstanceState.getString("mInvitationCode", null))
      mInvitationCode = savedInstanceState.getString("mInvitationCode");
  }

  @Override
  protected void onStart() {
    super.onStart();
    // TextUtils.isEmpty treats both null and "" as missing, so either case waits for onMeLoaded.
    if (TextUtils.isEmpty(mInvitationCode)) {
      getAppComponent().getApiComponent().getCallbackRegistry().register(this);
    } else
      showInvitationCode(mInvitationCode);
  }

  @Override
  protected void onStop() {
    // Pairs with the register call in onStart.
    getAppComponent().getApiComponent().getCallbackRegistry().unregister(this);
    super.onStop();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("mInvitationCode", mInvitationCode);
  }

  @Override
  @OnClick
  public void onClick(View view) {
    // Copy and About are wired by the generated binding, while sns_item rows reach here because
    // bindView passes this activity as their click listener.
    switch (view.getId()) {
      case R.id.setting_copy_invitation_code:
        copyToClipboard(mInvitationCode);
        Toaster.show(this, R.string.invitation_code_act_copy_code_done, 0);
        Analytics.track(Analytics.Screen.USER_INVITE, Analytics.EventCategory.UI, Analytics.Action.TAP, "CopyInvitationCode");
        break;
      case R.id.setting_about_invitation_code:
        Analytics.track(Analytics.Screen.USER_INVITE, Analytics.EventCategory.UI, Analytics.Action.TAP, "Detail");
        startActivity(WebWindow.createAboutInvitationIntent(this));
        break;
      case R.id.sns_item:
        // bindView attaches this listener only together with a tag, so the tag read here is set.
        SnsShareTag shareTag = (SnsShareTag) view.getTag();
        try {
          // Started for result with request code 2. If no activity handles the intent, a failure
          // toast is shown. The tap is tracked either way as "ShareVia" plus the app's getName().
          startActivityForResult(shareTag.intent, 2);
        } catch (ActivityNotFoundException e) {
          Toaster.show(this, R.string.invitation_code_act_share_launch_app_failure, 0);
        }
        Analytics.track(Analytics.Screen.USER_INVITE, Analytics.EventCategory.UI, Analytics.Action.TAP, "ShareVia" + shareTag.snsApp.getName());
        break;
    }
  }

  @Override
  public void onMeLoaded(long requestId, Me data) {
    mInvitationCode = data.getInvitationCode();
    showInvitationCode(mInvitationCode);
  }

  @Override
  public void onMeError(long requestId, ResponseError error) {

  }

  @Override
  public void onMeFailure(long requestId, Throwable throwable) {

  }

  @Override
  public AppComponent getAppComponent() {
    return ((ComponentProvider) getApplication()).getAppComponent();
  }

  private void showInvitationCode(String invitationCode) {
    if (mTvInvitationCode != null) {
      Spannable invitationCodeTxt = InvitationCodeFormatter.format(invitationCode);
      mTvInvitationCode.setText(TextUtils.concat(getString(R.string.invitation_code_act_code), invitationCodeTxt));
      // Existing rows are removed first, so each call, such as one per onStart, rebuilds the list
      // instead of appending duplicates.
      mSettingSnsToShare.removeAllViews();
      final SnsApp[] snsApps = SnsApp.values();
      for (final SnsApp snsApp : snsApps) {
        // Apps that report unavailable get no row; the rest are added in SnsApp.values() order.
        if (!snsApp.isAvailable()) continue;
        View item = new SnsAppIconViewHolder(this, snsApp, mInvitationCode).bindView(mSettingSnsToShare, this);
        if (item != null) mSettingSnsToShare.addView(item);
      }
    }
  }

  /**
   * Puts the code into the system clipboard as plain text labelled "rcheck_invitation_code",
   * replacing the current primary clip.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void copyToClipboard(String invitationCode) {
    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clipData = ClipData.newPlainText("rcheck_invitation_code", invitationCode);
    clipboard.setPrimaryClip(clipData);
  }

  /**
   * Builds one share row for an SnsApp. The constructor picks one of three cases from the package
   * name: custom when it is empty, installed when that package is found, and not installed
   * otherwise. The case decides both the share intent and how bindView labels the row.
   */
  static class SnsAppIconViewHolder {
    private final SnsApp snsApp;
    private final boolean isCustom;
    private final boolean isInstalled;
    private final Intent shareIntent;
    @BindView(R.id.sns_item)
    TextView mSnsItem;

    SnsAppIconViewHolder(Context context, SnsApp snsApp, String invitationCode) {
      this.snsApp = snsApp;
      isCustom = TextUtils.isEmpty(snsApp.getPackageName());
      // Custom entries are never checked for installation, so isCustom and isInstalled are never
      // both true.
      isInstalled = !isCustom && ShareIntents.isPackageInstalled(context, snsApp.getPackageName());
      // The invitation code is expanded into the friend_invite_body template before the branches,
      // so installed and custom shares send the same message.
      String shareMessage = TextUtils.expandTemplate(context.getString(R.string.friend_invite_body), invitationCode).toString();
      if (isInstalled) {
        shareIntent = putShareExtras(context,
            ShareIntents.createShareIntent(context, snsApp.getPackageName()),
            shareMessage);
      } else if (isCustom) {
        // entry without a package: share the message as plain text
        shareIntent = putShareExtras(context,
            ShareIntents.createTextShareIntent(shareMessage),
            shareMessage);
      } else {
        // the app is not installed. redirect to the store.
        shareIntent = ShareIntents.createMarketIntent(context, snsApp.getPackageName());
      }
    }

    /**
     * Inflates sns_app_item without attaching it and binds mSnsItem; the caller adds the returned
     * view. Installed apps get their own icon and label with the share format. Not-installed apps
     * get the icon of the app that resolves the market intent, the SnsApp label and the
     * install-and-share format. Custom entries get the share format with a fixed drawable.
     */
    public View bindView(ViewGroup parent, View.OnClickListener onClickListener) {
      final Context context = parent.getContext();
      View view = LayoutInflater.from(context)
          .inflate(R.layout.sns_app_item, parent, false);
      ButterKnife.bind(this, view);

      // get application icon & label for later purpose
      ApplicationInfo appInfo = null;
      int layoutResId = R.string.invitation_code_act_btn_share_label;
      if (isInstalled) {
        appInfo = ShareIntents.findApplicationInfo(context, snsApp.getPackageName());
      } else if (isCustom) {
        String label = context.getString(R.string.invitation_code_act_btn_share_label, snsApp.getLabel());
        mSnsItem.setText(label);
        mSnsItem.setClickable(true);
        mSnsItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_other_app, 0, 0, 0);
      } else if (shareIntent != null) {
        ResolveInfo resolvedIntent = ShareIntents.resolveShareActivity(context, shareIntent);
        if (resolvedIntent != null) appInfo = resolvedIntent.activityInfo.applicationInfo;
      }
      if (appInfo != null) {
        final Drawable icon = appInfo.loadIcon(context.getPackageManager());
        final String label = isInstalled ? appInfo.loadLabel(context.getPackageManager()).toString() : snsApp.getLabel();
        if (!isInstalled) layoutResId = R.string.invitation_code_act_btn_install_and_share_label;
        final Resources resources = context.getResources();
        final String title = context.getString(layoutResId, label);
        // setCompoundDrawables draws at the drawable's own bounds, unlike the WithIntrinsicBounds
        // variant, so the icon is first sized to a square of settings_share_app_icon_size pixels.
        final int iconSize = resources.getDimensionPixelSize(R.dimen.settings_share_app_icon_size);
        mSnsItem.setText(title);
        mSnsItem.setClickable(true);
        icon.setBounds(0, 0, iconSize, iconSize);
        mSnsItem.setCompoundDrawables(icon, null, null, null);
      }
      // Without a share intent the row gets no tag and no listener, so tapping it does nothing.
      if (shareIntent != null) {
        mSnsItem.setTag(new SnsShareTag(snsApp, shareIntent));
        mSnsItem.setOnClickListener(onClickListener);
      }
      return view;
    }

    /**
     * Adds the shared subject title and the message as EXTRA_TEXT to the given intent, and returns
     * that same intent.
     */
    private Intent putShareExtras(Context context, Intent intent, String message) {
      intent.putExtra(Intent.EXTRA_SUBJECT,
          context.getString(R.string.invitation_code_act_share_message_title));
      intent.putExtra(Intent.EXTRA_TEXT, message);
      return intent;
    }
  }

  /**
   * Click tag that pairs the SnsApp, used for the tracked label, with the intent that onClick
   * starts.
   */
  static class SnsShareTag {
    final SnsApp snsApp;
    final Intent intent;

    SnsShareTag(SnsApp snsApp, Intent intent) {
      this.snsApp = snsApp;
      this.intent = intent;
    }
  }
}
