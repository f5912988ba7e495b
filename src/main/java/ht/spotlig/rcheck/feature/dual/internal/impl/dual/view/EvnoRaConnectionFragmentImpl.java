/*
 * Drives the dual check-in connection screen. onCreateView binds the views and applies the
 * presenter's appearance. Each onResume starts the presenter's connection and builds the
 * connecting animators. onPause stops the connection, goes through the animators and removes the
 * extra road-line views. showCheckinSuccess switches to the connected look and enqueues success
 * items, then follow-up items, in successQueue. The dialog field holds the error dialog that is
 * showing now; onResume reads it to decide whether to reconnect.
 */
package ht.spotlig.rcheck.feature.dual.internal.impl.dual.view;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.core.common.theme.ThemeUtils;
import app.core.feature.dual.checkin.connection.contract.model.appearance.ConnectionAppearance;
import app.core.feature.dual.checkin.connection.contract.view.ConnectionScreen;
import app.core.feature.dual.checkin.connection.contract.view.ConnectionView;
import app.core.feature.dual.checkin.connection.ui.animation.values.preset.ConnectionAnimations;
import app.core.feature.shared.base.ui.fragment.presenter.PresenterFragment;
import app.core.feature.shared.base.ui.util.ArgumentUtils;
import app.core.feature.shared.checkin.success.dialog.item.impl.FollowUpPrimaryItem;
import app.core.feature.shared.checkin.success.dialog.item.impl.FollowUpSecondaryItem;
import app.core.feature.shared.checkin.success.dialog.item.impl.MessageSuccessItem;
import app.core.feature.shared.checkin.success.dialog.item.impl.MissionsSuccessItem;
import app.core.feature.shared.checkin.success.dialog.item.impl.PartnerSuccessItem;
import app.core.feature.shared.checkin.success.dialog.item.impl.PointsSuccessItem;
import app.core.feature.shared.checkin.success.queue.model.priority.Priority;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.CheckinSuccessView;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMessage;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMissions;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPartner;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints;
import ht.spotlig.rcheck.api.model.Store;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.app.internal.impl.mainscreen.datasource.SojourningDataSource;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaConnectionPresenter;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.feature.ivdn.internal.impl.ivdn.view.IvdnTosActImpl;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.success.SuccessItem;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog.ShowPointsDialog;
import ht.spotlig.rcheck.lib.web.web.WebWindow;

import tracking.analytics.core.model.event.types.EventAction;
import tracking.analytics.core.model.event.types.EventCategory;
import tracking.analytics.core.model.event.types.ScreenName;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen shown while the dual check-in connects. It runs looping animations, then on success plays
 * the connected transition and queues the success dialogs. The presenter must also be a
 * EvnoRaPresenter (see getPresenter).
 */
public abstract class EvnoRaConnectionFragmentImpl extends
    PresenterFragment<EvnoRaConnectionPresenter, ConnectionView, EvnoRaPresenter.Parameters>
    implements ConnectionView, ConnectionScreen {

  /**
   * Bound from connection_layout; the road-line ImageViews are added to it at runtime and removed
   * again in onPause.
   */
  FrameLayout mLayout;
  TextView mTvTitle;

  ImageView mIvBackground;
  ImageView mIvForeground;
  ImageView mIvMask;
  ImageView mIvWave;
  ImageView mIvDone;

  /**
   * Set in onCreateView and used in onDestroyView; it stays null if no view was ever created.
   */
  Unbinder unbinder;

  /**
   * Copied from the presenter's appearance in applyInitialState; only when true are the foreground
   * animator and the four road lines created.
   */
  private boolean hasForegroundAnimation = false;
  /**
   * Notified once in onActivityCreated; cleared in both onPause and onDestroy, so it must be set
   * again through setListener before it is used again.
   */
  private ConnectionScreen.Listener listener = null;
  /**
   * Filled by startConnectingAnimation and emptied only in onPause, so showCheckinSuccess still
   * sees every animator created since the last resume.
   */
  private List<d.c.a.a.d_2> animators = new ArrayList<>();
  /**
   * Holds only the road-line views this class adds to mLayout, so that they can be hidden on
   * success and removed on pause without touching bound views.
   */
  private final List<View> connectingViews = new ArrayList<>();
  /**
   * Non-null while one of the three error dialogs is showing. Each of their buttons resets it to
   * null before it acts.
   */
  private AlertDialog dialog = null;

  /**
   * Needs the bound views, so onCreateView calls it after ButterKnife.bind. Because it makes the
   * four connecting images visible again and hides mIvDone, a recreated view starts in the
   * connecting state even after a success.
   */
  private void applyInitialState() {
    final ConnectionAppearance state = presenter().getAppearance();
    hasForegroundAnimation = state.animateForeground;
    mIvBackground.setImageResource(state.backgroundRes);
    mIvBackground.setVisibility(View.VISIBLE);
    mIvForeground.setScaleX(state.foregroundScale);
    mIvForeground.setScaleY(state.foregroundScale);
    mIvForeground.setImageResource(state.foregroundRes);
    mIvForeground.setVisibility(View.VISIBLE);
    mIvMask.setVisibility(View.VISIBLE);
    mIvWave.setVisibility(View.VISIBLE);
    mIvDone.setVisibility(View.GONE);
  }

  /**
   * Runs on every onResume. Each call appends to animators and, when the foreground animates, adds
   * four road-line views; onPause cancels and removes them again.
   */
  private void startConnectingAnimation() {
    // One LayoutParams object is created per loop pass, because each road-line view needs its own
    // margins.
    FrameLayout.LayoutParams params;
    // The wave animator is added on every call, whether or not the foreground animates.
    animators.add(d.c.a.a.d_2.b(mIvWave)
        .c(ConnectionAnimations.WAVE)
        .a(2000L)
        .a(ValueAnimator.INFINITE)
        .b(ValueAnimator.RESTART)
        .f());

    if (hasForegroundAnimation) {
      animators.add(d.c.a.a.d_2.b(mIvForeground)
          .b()
          .f(ConnectionAnimations.FOREGROUND)
          .a(new LinearInterpolator())
          .a(1500L)
          .a(ValueAnimator.INFINITE)
          .b(ValueAnimator.RESTART)
          .f());

      // Extra road line views, each animated while the connection is in progress
      for (int i = 0; i < 4; i++) {
        // Each line is centred in mLayout, and its top margin moves it off the centre.
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER);
        // The top margin steps down by 30dp per line: i=0 gives 150dp, i=3 gives 60dp. At density
        // 2.0, i=1 gives (150-30)*2 = 240px. The int cast drops any fraction.
        params.setMargins(0,
            (int) ((150 - i * 30) * getResources().getDisplayMetrics().density),
            0,
            0);

        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.img_taxi_connecting_road_line);
        imageView.setLayoutParams(params);
        // addView appends the line above all existing children. The bringToFront calls below
        // restore the intended stacking.
        mLayout.addView(imageView);

        animators.add(d.c.a.a.d_2.b(imageView)
            .b()
            .f(ConnectionAnimations.ROAD_LINE)
            .a(new LinearInterpolator())
            .a(2000L)
            .a(ValueAnimator.INFINITE)
            .b(ValueAnimator.RESTART)
            .f());
        // Recorded here so that showCheckinSuccess can hide these exact views and onPause can
        // remove them.
        connectingViews.add(imageView);
      }
      // Order matters: each bringToFront puts its view on top. After these four calls mIvDone is
      // topmost, followed by wave, mask and foreground, with the road lines below all of them.
      mIvForeground.bringToFront();
      mIvMask.bringToFront();
      mIvWave.bringToFront();
      mIvDone.bringToFront();

      // Requests a redraw after the children were added and reordered.
      mLayout.invalidate();
    }
  }

  @Override
  public void setListener(ConnectionScreen.Listener listener) {
    this.listener = listener;
  }

  @Override
  public void showCheckinSuccess(final CheckinSuccess checkinSuccess) {
    // Logged before any view changes, with the same screen name that getScreen returns.
    tracker.track(getScreen(), EventCategory.UI, EventAction.SHOW, "ConnectionSuccess");
    mIvDone.setVisibility(View.VISIBLE);
    mTvTitle.setText(getString(R.string.dual_checkin_connected));
    // The animators are only walked here, not cleared; onPause still owns clearing the list and
    // removing the views.
    for (d.c.a.a.d_2 animator : animators) {
      animator.a();
    }
    // The road lines are hidden but remain children of mLayout until the next onPause removes
    // them.
    for (View v : connectingViews) {
      v.setVisibility(View.GONE);
    }

    // The HIDE preset goes with background, foreground, mask and wave, and REVEAL goes with
    // mIvDone and mTvTitle. The lambda given below holds the rest of the success handling.
    d.c.a.a.d_2.b(mIvBackground)
        .c(ConnectionAnimations.HIDE)
        .a(mIvForeground)
        .c(ConnectionAnimations.HIDE)
        .a(mIvMask)
        .c(ConnectionAnimations.HIDE)
        .a(mIvWave)
        .c(ConnectionAnimations.HIDE)
        .a(mIvDone)
        .c(ConnectionAnimations.REVEAL)
        .a(mTvTitle)
        .c(ConnectionAnimations.REVEAL)
        .a(350L)
        .a((d.c.a.a.c_2) () -> {
          // The lambda returns early when the activity is gone or finishing or the view is
          // destroyed. After onDestroyView the bound fields are null and the views below would
          // throw.
          if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
          }
          // mIvDone and mTvTitle stay visible, so the screen ends on the connected image and
          // title.
          mIvBackground.setVisibility(View.GONE);
          mIvForeground.setVisibility(View.GONE);
          mIvMask.setVisibility(View.GONE);
          mIvWave.setVisibility(View.GONE);

          // partnerName is null when the success has no store detail or the store is missing. Only
          // the POINTS case passes it on.
          final StoreDetail storeDetail = checkinSuccess.getStoreDetail();
          final Store store = storeDetail != null ? storeDetail.getStore() : null;
          final String partnerName = store != null ? store.getName() : null;

          // Queue the success dialogs once the connected animation has ended
          if (checkinSuccess.getType() == CheckinSuccess.Type.VEHICLE) {
            // Each view's getType decides the cast below, so a view whose type does not match its
            // class would throw ClassCastException.
            final List<CheckinSuccessView> views = checkinSuccess.getViews();
            for (CheckinSuccessView v : views) {
              SuccessItem successItem = null;
              switch (v.getType()) {
                case PARTNER:
                  final CheckinSuccessViewPartner partner = (CheckinSuccessViewPartner) v;
                  successItem = new PartnerSuccessItem(tracker, partner.getPartner());
                  break;
                case POINTS:
                  final CheckinSuccessViewPoints points = (CheckinSuccessViewPoints) v;
                  // The points dialog gets the partner name, the points value and the theme's
                  // colorPrimary resolved from the activity.
                  final ShowPointsDialog.ShowPointsHolder showPointsHolder = new ShowPointsDialog.ShowPointsHolder(
                      partnerName,
                      points.getPoints(),
                      ThemeUtils.resolveColor(getActivity(), R.attr.colorPrimary));
                  showPointsHolder.buttonText = getString(R.string.generic_dlg_btn_ok);
                  successItem = new PointsSuccessItem(tracker, showPointsHolder);
                  break;
                case MISSIONS:
                  final CheckinSuccessViewMissions missionsView = (CheckinSuccessViewMissions) v;
                  successItem = new MissionsSuccessItem(tracker, missionsView.getMissions());
                  break;
                case MESSAGE:
                  final CheckinSuccessViewMessage messageView = (CheckinSuccessViewMessage) v;
                  successItem = new MessageSuccessItem(tracker, messageView.getMessage(), messageRenderer);
                  break;
              }
              // Types without a case in the switch leave successItem null and add nothing to the
              // queue.
              if (successItem == null) continue;
              // Each item reports its own priority level; the queue receives only HIGH or MID
              // here.
              if (successItem.isHighPriority()) {
                successQueue.enqueue(successItem, Priority.HIGH);
              } else {
                successQueue.enqueue(successItem, Priority.MID);
              }
            }
          } else {
            // For non-VEHICLE successes no per-view items are queued; the shared
            // SojourningDataSource singleton is reset instead.
            SojourningDataSource.INSTANCE.reset();
          }

          // The follow-ups are enqueued for every success type, always after any per-view items.
          successQueue.enqueue(new FollowUpPrimaryItem(tracker), Priority.HIGH);
          successQueue.enqueue(new FollowUpSecondaryItem(tracker), Priority.MID);
        })
        .f();
  }

  @Override
  public void onDestroyView() {
    // The dialog is dismissed before unbinding, so that it does not stay attached once the view is
    // gone.
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    // Guarded because onDestroyView can run without onCreateView having set unbinder.
    if (unbinder != null) unbinder.unbind();
    super.onDestroyView();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    tracker.track(getScreen(), EventCategory.UI, EventAction.SHOW, "Connection");
    // The listener only hears about creation if setListener was called before this point.
    if (listener != null) {
      listener.onScreenCreated(this);
    }
  }

  @Override
  public ScreenName getScreen() {
    // Every tracker call in this class passes this screen name.
    return ScreenName.BLE_CHECKIN;
  }

  @Override
  public void onDestroy() {
    // release runs before the listener is dropped. getPresenter casts, so this relies on the
    // presenter being a EvnoRaPresenter.
    EvnoRaPresenter presenter = getPresenter();
    if (presenter != null) presenter.release();

    listener = null;
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // If the view resumes while an error dialog is still up, no new connection is started; the
    // user's button choice decides that. The animation restarts in either case.
    if (dialog == null || !dialog.isShowing()) {
      presenter().startConnection(getActivity());
    }
    startConnectingAnimation();
  }

  @Override
  public EvnoRaPresenter getPresenter() {
    // Throws ClassCastException if the presenter is not a EvnoRaPresenter.
    return (EvnoRaPresenter) presenter();
  }

  @Override
  public void onPause() {
    // stopConnection runs first, then the animators and road lines are dealt with, so the
    // connection does not outlive the paused screen.
    EvnoRaConnectionPresenter presenter = presenter();
    if (presenter != null) presenter.stopConnection();
    for (d.c.a.a.d_2 animator : animators) {
      animator.a();
    }
    // Clearing here keeps the list from growing: without it, two resume cycles would leave two
    // wave animators in the list.
    animators.clear();
    for (View v : connectingViews) {
      mLayout.removeView(v);
    }
    connectingViews.clear();

    // Dropped on every pause, so a listener has to be set again after each resume cycle.
    listener = null;
    super.onPause();
  }

  @Override
  public void finishConnection(boolean shouldBlockPendingIvdn) {
    // Does nothing if the activity is already finishing. When shouldBlockPendingIvdn is true, the
    // static pending flag and result code 2 are set before finish, so the caller can read them.
    if (!getActivity().isFinishing()) {
      if (shouldBlockPendingIvdn) {
        IvdnTosActImpl.setPendingAccept(true);
        getActivity().setResult(2);
      }
      getActivity().finish();
    }
  }

  @Override
  protected EvnoRaPresenter.Parameters parseParameters(Bundle args) {
    // Without arguments the parameters are null, and the presenter receives no Parameters object.
    if (args != null) {
      return (EvnoRaPresenter.Parameters) ArgumentUtils.read(args, EvnoRaPresenter.Parameters.class);
    } else {
      return null;
    }
  }

  @Override
  public void showConnectFailDialog() {
    // Skipped while the activity is finishing. The decline button logs ConnectionDrop and closes
    // the activity; the accept button retries startConnection directly.
    if (!getActivity().isFinishing()) {
      dialog = new AlertDialog.Builder(getActivity())
          .c(R.string.dual_checkin_connect_fail_dialog_title)
          .b(R.string.dual_checkin_connect_fail_dialog_message)
          .a(R.string.dual_checkin_connect_fail_btn_dialog_decline, (dlg, i) -> {
            dialog = null;
            tracker.track(getScreen(), EventCategory.UI, EventAction.TAP, "ConnectionDrop");
            dlg.dismiss();
            getActivity().finish();
          })
          .c(R.string.dual_checkin_connect_fail_btn_dialog_accept, (dlg, i) -> {
            dialog = null;
            dlg.dismiss();
            presenter().startConnection(getActivity());
          })
          .a(false)
          .c();
    }
  }

  @Override
  public void showSettingsErrorDialog() {
    if (!getActivity().isFinishing()) {
      // The decline button closes the activity. The accept button logs ConnectionDrop and opens
      // settings; dialog is null by then, so the next onResume starts the connection again.
      dialog = new AlertDialog.Builder(getActivity())
          .c(R.string.dual_checkin_connect_fail_settings_dialog_title)
          .b(R.string.dual_checkin_connect_fail_settings_dialog_message)
          .a(R.string.dual_checkin_connect_fail_settings_dialog_btn_decline, (dlg, i) -> {
            dialog = null;
            dlg.dismiss();
            getActivity().finish();
          })
          .c(R.string.dual_checkin_connect_fail_settings_dialog_btn_accept, (dlg, i) -> {
            dialog = null;
            tracker.track(getScreen(), EventCategory.UI, EventAction.TAP, "ConnectionDrop");
            dlg.dismiss();
            presenter().openSettings();
          })
          .a(false)
          .c();
    }
  }

  @Override
  public void showServerErrorDialog() {
    // This method does not check isFinishing. Both buttons end by finishing the activity, and the
    // decline button first opens the help page in a WebWindow.
    dialog = new AlertDialog.Builder(getActivity())
        .c(R.string.dual_checkin_connect_fail_server_dialog_title)
        .b(R.string.dual_checkin_connect_fail_server_dialog_message)
        .a(R.string.dual_checkin_connect_fail_server_dialog_btn_decline, (dlg, i) -> {
          dialog = null;
          WebWindow.open(getActivity(),
              WebWindow.helpPage(getActivity()));
          dlg.dismiss();
          getActivity().finish();
        })
        .c(R.string.dual_checkin_connect_fail_server_dialog_btn_accept, (dlg, i) -> {
          dialog = null;
          tracker.track(getScreen(), EventCategory.UI, EventAction.TAP, "ConnectionDrop");
          dlg.dismiss();
          getActivity().finish();
        })
        .a(false)
        .c();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The order is required: bind fills the fields, and only then can applyInitialState read the
    // appearance into them.
    final View v = inflater.inflate(R.layout.dual_checkin_connection_frg, container, false);
    unbinder = ButterKnife.bind(this, v);
    applyInitialState();
    return v;
  }
}
