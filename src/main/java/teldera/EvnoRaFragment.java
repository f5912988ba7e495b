/*
 * Runs the animated connection screen of the dual checkin flow and reports how it ends.
 * onCreateView sets the images from the presenter's checkin mode. onStart asks the presenter to
 * open the checkin flow unless a failure dialog is up, then starts looping animations; onStop
 * stops the scan, cancels those animations and removes the road lines it added. showCheckinSuccess
 * plays a short scale animation and then schedules result cards on activityWatcher. showLoading,
 * hideLoading and showError each raise a non-cancelable failure dialog whose buttons retry or
 * finish the activity, and currentDialog links these dialogs to onStart.
 */
package teldera;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.animation.AnimationCurves;
import app.binding.EvnoRaConnectionFrgBinding;
import app.checkin.CheckinMode;
import app.deeplink.AppUtils;
import app.mvp.base.ParcelableStateHost;
import app.util2.ThemeAttrs;

import evnora.EvnoRaHost;
import evnora.EvnoRaView;

import events.EventCategory;
import events.Screen;
import events.UserAction;

import lifecycle.LifecycleTask;

import tasks.CheckinTask;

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
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaViewPresenter;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog.ShowPointsDialog;
import ht.spotlig.rcheck.lib.web.web.WebWindow;

import java.util.ArrayList;
import java.util.List;

import dialogs.DefaultTask;
import dialogs.MessageTask;
import dialogs.MissionsTask;
import dialogs.PartnerTask;
import dialogs.PointsTask;

import com.github.florent37.viewanimator.ViewAnimator;

import ivdn.IvdnTosActivity;

/**
 * Serves as both the view its presenter calls back and the EvnoRaHost that accepts the activity's
 * ready listener.
 */
public abstract class EvnoRaFragment extends ParcelableStateHost<EvnoRaViewPresenter, EvnoRaView, EvnoRaPresenter.Parameters>
        implements EvnoRaView, EvnoRaHost {

    /**
     * Non-null only from onCreateView until onDestroyView; showSuccessViews checks it before
     * touching views from its animation callback.
     */
    private EvnoRaConnectionFrgBinding binding;
    /**
     * Copied from the mode's isVehicle in resetViews; startRoadAnimations reads it to decide on
     * the shake and road lines.
     */
    private boolean showRoadLines = false;
    /**
     * Cleared in onStop and onDetach so the host is not notified after those calls.
     */
    private HostListener readyListener = null;
    /**
     * Holds every animator started in startRoadAnimations so that onStop and showCheckinSuccess
     * can cancel them; the success animation is not added here.
     */
    private final List<ViewAnimator> animators = new ArrayList<>();
    /**
     * Road line images added to the frame at runtime; onStop removes them so the next onStart does
     * not stack another four.
     */
    private final List<View> roadLineViews = new ArrayList<>();
    /**
     * Set while a failure dialog is showing; onStart does not resubmit then. Every button handler
     * and onDestroyView clear it before dismissing.
     */
    private AlertDialog currentDialog = null;


    /**
     * Only a saved state is parsed; on a first create this returns null.
     */
    @Override protected EvnoRaPresenter.Parameters parseParams(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            return AppUtils.getParcelableFromBundle(savedInstanceState, EvnoRaPresenter.Parameters.class);
        } else {
            return null;
        }
    }
    public Screen getScreen() {
        return Screen.BLE_CHECKIN;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        binding = EvnoRaConnectionFrgBinding.inflate(inflater, container, false);
        // resetViews asks the presenter for the mode, so the presenter must already be available
        // here.
        resetViews();
        return binding.getRoot();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loggable.log(getScreen(), EventCategory.UI, UserAction.SHOW, "Connection");
        // Notifies the host registered through setListener, whose listener attaches this
        // fragment's presenter to the activity; if no listener is set yet, nothing happens, and no
        // later call in this class repeats the notification.
        if(readyListener != null) {
            readyListener.onHostAttached(this);
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Skipped while a failure dialog is showing, so returning to the screen does not reopen
        // the flow behind the user's pending choice.
        if(currentDialog == null || !currentDialog.isShowing()) {
            getPresenter().openCheckinFlow(getActivity());
        }
        // Runs on every start; onStop undoes it, so each start begins with empty animator and road
        // line lists.
        startRoadAnimations();
    }

    @Override public void onStop() {
        final EvnoRaViewPresenter presenter = getPresenter();
        if(presenter != null) {
            // Scanning stops whenever the screen leaves the foreground; the next onStart reopens
            // the flow.
            presenter.stopScan();
        }
        // Pairs with startRoadAnimations in onStart.
        for(ViewAnimator anim : animators) {
            anim.cancel();
        }
        animators.clear();
        for(View v : roadLineViews) {
            // Uses binding, which relies on onStop running before onDestroyView clears it.
            binding.frame.removeView(v);
        }
        roadLineViews.clear();
        readyListener = null;
        super.onStop();
    }

    private void resetViews() {
        // Every value here comes from the mode settings: the background, the connecting icon
        // scaled equally on both axes, and whether road lines are used.
        final CheckinMode.ModeSettings state = getPresenter().getCheckinState();
        showRoadLines = state.isVehicle;

        binding.ivEvnoRaConnectionBackground.setImageResource(state.backgroundRes);
        binding.ivEvnoRaConnectionBackground.setVisibility(View.VISIBLE);
        binding.ivEvnoRaConnectionForeground.setScaleX(state.scale);
        binding.ivEvnoRaConnectionForeground.setScaleY(state.scale);
        binding.ivEvnoRaConnectionForeground.setImageResource(state.connectingIconRes);
        binding.ivEvnoRaConnectionForeground.setVisibility(View.VISIBLE);
        binding.ivEvnoRaConnectionMask.setVisibility(View.VISIBLE);
        binding.ivEvnoRaConnectionWave.setVisibility(View.VISIBLE);
        // The done image stays hidden until showCheckinSuccess reveals it.
        binding.ivEvnoRaConnectionDone.setVisibility(View.GONE);
    }

    /**
     * The wave loops every 2000 ms in every mode; the shake (1500 ms) and road lines (2000 ms) run
     * only in vehicle mode, and all of them restart endlessly until cancelled.
     */
    private void startRoadAnimations() {
        // Wave animation
        animators.add(ViewAnimator.animate(binding.ivEvnoRaConnectionWave)
                .scale(AnimationCurves.scaleKeyframes)
                .duration(2000)
                .repeatCount(ObjectAnimator.INFINITE)
                .repeatMode(ObjectAnimator.RESTART)
                .start());

        if(showRoadLines) {
            // Shake animation
            animators.add(ViewAnimator.animate(binding.ivEvnoRaConnectionForeground)
                    .dp()
                    .translationX(AnimationCurves.shakeKeyframes)
                    .interpolator(new LinearInterpolator())
                    .duration(1500)
                    .repeatCount(ObjectAnimator.INFINITE)
                    .repeatMode(ObjectAnimator.RESTART)
                    .start());

            // Load in initial road line images
            for(int i = 0; i < 4; i++) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                // Top margins step down by 30 dp from 150 dp: i = 0..3 gives 150, 120, 90 and 60
                // dp, which at density 2.0 become 300, 240, 180 and 120 px after the int cast.
                params.setMargins(0, (int) ((150 - (30 * i)) * getResources().getDisplayMetrics().density), 0, 0);
                ImageView roadline = new ImageView(getActivity());
                roadline.setImageResource(R.drawable.img_taxi_connecting_road_line);
                roadline.setLayoutParams(params);
                // Added after the layout's own children, so each line draws above them until the
                // bringToFront calls below.
                binding.frame.addView(roadline);

                // Shift animation
                animators.add(ViewAnimator.animate(roadline)
                        .dp()
                        .translationX(AnimationCurves.slideKeyframes)
                        .interpolator(new LinearInterpolator())
                        .duration(2000)
                        .repeatCount(ObjectAnimator.INFINITE)
                        .repeatMode(ObjectAnimator.RESTART)
                        .start());

                // Hidden once the checkin succeeds
                roadLineViews.add(roadline);
            }

            // Now need to make sure the order is correct
            binding.ivEvnoRaConnectionForeground.bringToFront();
            binding.ivEvnoRaConnectionMask.bringToFront();
            binding.ivEvnoRaConnectionWave.bringToFront();
            // Each bringToFront moves its view to the top, so the done image, moved last, ends up
            // topmost, and the road lines end up below all four moved views.
            binding.ivEvnoRaConnectionDone.bringToFront();
            // Invalidate the frame to show the new Z ordering
            binding.frame.invalidate();
        }

    }

    @Override public void onDestroyView() {
        // A failure dialog still showing would outlive its window, e.g. on a configuration change.
        if(currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        super.onDestroyView();
        // Cleared after super so later callbacks, such as showSuccessViews, can tell that the view
        // is gone.
        binding = null;
    }

    @Override public void onDetach() {
        final EvnoRaPresenter presenter = getPresenter();
        if(presenter != null) {
            // Releases the presenter on detach, later than the stopScan done in onStop.
            presenter.release();
        }
        readyListener = null;
        super.onDetach();
    }

    @Override public void setListener(HostListener listener) {
        // Only stores the listener; it fires from onCreate, so it has to be set before this
        // fragment is created.
        this.readyListener = listener;
    }

    @Override public void showCheckinSuccess(final CheckinSuccess success) {
        loggable.log(getScreen(), EventCategory.UI, UserAction.SHOW, "ConnectionSuccess");
        // The done image and the connected title appear before the other images scale away.
        binding.ivEvnoRaConnectionDone.setVisibility(View.VISIBLE);
        binding.tvEvnoRaConnectionTitle.setText(getString(R.string.dual_checkin_connected));
        // The animators are cancelled but left in the list; onStop clears it later.
        for(ViewAnimator anim : animators) {
            anim.cancel();
        }
        for(View v : roadLineViews) {
            v.setVisibility(View.GONE);
        }
        // All six views animate together for 350 ms, the connection images with fadeInValues and
        // the done image and title with fadeOutValues; when the animation stops, showSuccessViews
        // takes over.
        ViewAnimator.animate(binding.ivEvnoRaConnectionBackground)
                .scale(AnimationCurves.fadeInValues)
                .andAnimate(binding.ivEvnoRaConnectionForeground)
                .scale(AnimationCurves.fadeInValues)
                .andAnimate(binding.ivEvnoRaConnectionMask)
                .scale(AnimationCurves.fadeInValues)
                .andAnimate(binding.ivEvnoRaConnectionWave)
                .scale(AnimationCurves.fadeInValues)
                .andAnimate(binding.ivEvnoRaConnectionDone)
                .scale(AnimationCurves.fadeOutValues)
                .andAnimate(binding.tvEvnoRaConnectionTitle)
                .scale(AnimationCurves.fadeOutValues)
                .duration(350)
                .onStop(() -> showSuccessViews(success))
                .start();
    }

    private void showSuccessViews(CheckinSuccess success) {
        // Nothing is hidden or scheduled once the activity is gone or finishing, or the view is gone.
        if(getActivity() == null || getActivity().isFinishing() || binding == null) return;

        // Hides the connection mode images
        binding.ivEvnoRaConnectionBackground.setVisibility(View.GONE);
        binding.ivEvnoRaConnectionForeground.setVisibility(View.GONE);
        binding.ivEvnoRaConnectionMask.setVisibility(View.GONE);
        binding.ivEvnoRaConnectionWave.setVisibility(View.GONE);

        // Each link may be null, so name is null when the detail or store is missing; name only
        // feeds the points holder.
        StoreDetail detail = success.getStoreDetail();
        Store store = detail != null ? detail.getStore() : null;
        String name = store != null ? store.getName() : null;
        // Only a VEHICLE checkin turns its module views into tasks; any other kind just
        // invalidates the shared sojourning data source.
        if(success.getType() == CheckinSuccess.LocationKind.VEHICLE) {
            // Creates dynamic views for the modules
            for(CheckinSuccessView view : success.getViews()) {
                CheckinTask item = null;
                // Each case casts the view to the subtype matching its reported type; a type with
                // no case leaves item null, and that view is skipped.
                switch(view.getType()) {
                    case POINTS:
                        CheckinSuccessViewPoints points = (CheckinSuccessViewPoints) view;
                        // The points card gets the store name, the points and the theme's
                        // colorPrimary, plus an OK button label.
                        ShowPointsDialog.ShowPointsHolder holder = new ShowPointsDialog.ShowPointsHolder(name,
                                points.getPoints(), ThemeAttrs.resolveAttrData(getActivity(), R.attr.colorPrimary));
                        holder.buttonText = getString(R.string.generic_dlg_btn_ok);
                        item = new PointsTask(loggable, holder);
                        break;
                    case MESSAGE:
                        CheckinSuccessViewMessage messageView = (CheckinSuccessViewMessage) view;
                        item = new MessageTask(loggable, messageView.getCheckinMessage(), fragmentFactory);
                        break;
                    case MISSIONS:
                        CheckinSuccessViewMissions missions = (CheckinSuccessViewMissions) view;
                        item = new MissionsTask(loggable, missions.getClearedMissions());
                        break;
                    case PARTNER:
                        CheckinSuccessViewPartner partner = (CheckinSuccessViewPartner) view;
                        item = new PartnerTask(loggable, partner.getLink());
                        break;
                }

                if(item != null) {
                    // High-priority tasks are scheduled at HIGH and all others at MID.
                    if (item.isHighPriority()) {
                        activityWatcher.schedule(item, LifecycleTask.Priority.HIGH);
                    } else {
                        activityWatcher.schedule(item, LifecycleTask.Priority.MID);
                    }
                }
            }
        } else {
            SojourningDataSource.INSTANCE.invalidate();
        }

        // For every checkin kind, a header card at HIGH and a footer card at MID are scheduled
        // after any module tasks.
        final DefaultTask headerCard = new DefaultTask(loggable);
        activityWatcher.schedule(headerCard, LifecycleTask.Priority.HIGH);

        final DefaultTask footerCard = new DefaultTask(loggable);
        activityWatcher.schedule(footerCard, LifecycleTask.Priority.MID);
    }

    @Override public void showLoading() {
        // Nothing is shown once the activity is closing.
        if(getActivity().isFinishing()) return;
        // Shows the connection failure dialog: the positive button reopens the whole flow and the
        // negative one ends the activity. Because it is not cancelable, only a button or
        // onDestroyView clears currentDialog.
        currentDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dual_checkin_connect_fail_dialog_title)
                .setMessage(R.string.dual_checkin_connect_fail_dialog_message)
                .setNegativeButton(R.string.dual_checkin_connect_fail_btn_dialog_decline, this::onConnectionDropConfirmed)
                .setPositiveButton(R.string.dual_checkin_connect_fail_btn_dialog_accept, this::onRetryConfirmed)
                .setCancelable(false).show();
    }

    @Override public void hideLoading() {
        if(getActivity().isFinishing()) return;
        // Shows the settings failure dialog: the positive button asks the presenter to retry and
        // the negative one closes the activity.
        currentDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dual_checkin_connect_fail_settings_dialog_title)
                .setMessage(R.string.dual_checkin_connect_fail_settings_dialog_message)
                .setNegativeButton(R.string.dual_checkin_connect_fail_settings_dialog_btn_decline, this::onSettingsDeclined)
                .setPositiveButton(R.string.dual_checkin_connect_fail_settings_dialog_btn_accept, this::onSettingsRetry)
                .setCancelable(false).show();
    }

    @Override public void showError() {
        // Shows the server failure dialog: the positive button closes the activity, and the
        // negative one first opens the support web page and then closes the activity.
        currentDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dual_checkin_connect_fail_server_dialog_title)
                .setMessage(R.string.dual_checkin_connect_fail_server_dialog_message)
                .setNegativeButton(R.string.dual_checkin_connect_fail_server_dialog_btn_decline, this::onServerRetryDeclined)
                .setPositiveButton(R.string.dual_checkin_connect_fail_server_dialog_btn_accept, this::onServerConnectionDrop)
                .setCancelable(false).show();
    }

    @Override public void setButtonEnabled(boolean enabled) {
        // When enabled, the pending accept flag and result code 2 are set before finish, since a
        // result has to be set before finish to reach the caller; when disabled, the activity just
        // finishes.
        if(!getActivity().isFinishing()) {
            if(enabled) {
                IvdnTosActivity.setPendingAccept(true);
                getActivity().setResult(2);
            }
            getActivity().finish();
        }
    }

    private void onRetryConfirmed(DialogInterface dialog, int which) {
        // Cleared first so a later onStart is free to submit again.
        currentDialog = null;
        dialog.dismiss();
        getPresenter().openCheckinFlow(getActivity());
    }

    private void onConnectionDropConfirmed(DialogInterface dialog, int which) {
        currentDialog = null;
        // Logged as ConnectionDrop before the activity finishes.
        loggable.log(getScreen(), EventCategory.UI, UserAction.TAP, "ConnectionDrop");
        dialog.dismiss();
        getActivity().finish();
    }

    private void onSettingsRetry(DialogInterface dialog, int which) {
        currentDialog = null;
        // Logs the same ConnectionDrop tag as the finishing handlers, but keeps the activity open
        // and asks the presenter to retry instead of reopening the flow.
        loggable.log(getScreen(), EventCategory.UI, UserAction.TAP, "ConnectionDrop");
        dialog.dismiss();
        getPresenter().retry();
    }

    private void onSettingsDeclined(DialogInterface dialog, int which) {
        currentDialog = null;
        dialog.dismiss();
        getActivity().finish();
    }

    private void onServerConnectionDrop(DialogInterface dialog, int which) {
        currentDialog = null;
        loggable.log(getScreen(), EventCategory.UI, UserAction.TAP, "ConnectionDrop");
        dialog.dismiss();
        getActivity().finish();
    }

    private void onServerRetryDeclined(DialogInterface dialog, int which) {
        currentDialog = null;
        // Launches the support page while the activity is still running, then finishes the
        // activity.
        WebWindow.launchFromIntent(getActivity(), WebWindow.createSupportIntent(getActivity()), null);
        dialog.dismiss();
        getActivity().finish();
    }
}
