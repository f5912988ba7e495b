/*
 * Shows a points-award dialog built from a parcelable holder: each resume fades the content in,
 * then a handler message starts a one-second count-up of the points alongside a spinning arc
 * drawable, and when the count-up ends a second message may schedule an auto-dismiss one second
 * later. Both steps arrive through this class's Handler.Callback under one message code, told
 * apart by arg1. The dismissed flag, set in onDismiss, stops each step and animation-end listener
 * from going on after the dialog closes. The holder travels in the arguments and saved state so a
 * recreated dialog can rebuild itself, and onStart reports an analytics open event for the CHECKIN
 * screen.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mvp.base.MissionActivityBase;

import app.binding.DlgShowPointsBinding;

import drawable.ArcSpinnerDrawable;

import events.Screen;
import events.ScreenHolder;

import events.UserAction;

import ht.spotlig.rakutenchk.R;

import java.util.HashMap;

import app.monitoring.triggers.AnalyticsScreenAware;

import app.util2.ThemeAttrs;

public class ShowPointsDialog extends MissionActivityBase
        implements Handler.Callback, AnalyticsScreenAware, ScreenHolder {

    /**
     * Milliseconds used for the count-up, the spinner sweep, and the wait before auto-dismiss.
     */
    private static final int TIME_INTERVAL = 1000;

    private static final int MSG_ANIMATION_STEP = 2;

    /**
     * Carried in Message.arg1 to tell the two steps apart under MSG_ANIMATION_STEP.
     */
    private static final int STEP_FIRST = 1;
    private static final int STEP_SECOND = 2;

    private static final String KEY_HOLDER = "mHolder";

    private DlgShowPointsBinding binding;

    private Handler handler;
    private ShowPointsHolder holder;
    private ObjectAnimator pointsAnimator;

    /**
     * Set in onDismiss and checked by both handler steps and both animation-end listeners, so no
     * new animation or message starts after the dialog has closed.
     */
    private boolean dismissed;

    /**
     * The holder goes into the argument bundle so it can be read back when the fragment is
     * recreated.
     */
    public static ShowPointsDialog newInstance(final ShowPointsHolder holder) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_HOLDER, holder);

        final ShowPointsDialog fragment = new ShowPointsDialog();
        fragment.setArguments(args);

        return fragment;
    }

    // LIFECYCLE
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            holder = savedInstanceState.getParcelable(KEY_HOLDER);
        }
        // Arguments are read after saved state, so when both are present the argument holder is
        // the one used.
        final Bundle args = getArguments();
        if (args != null) {
            holder = args.getParcelable(KEY_HOLDER);
        }

        // Messages sent through this handler are delivered to handleMessage below.
        handler = new Handler(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                   final Bundle savedInstanceState) {
        binding = DlgShowPointsBinding.inflate(inflater, container, false);
        final View view = binding.getRoot();

        // Integer.MIN_VALUE marks "no custom color"; in that case the theme's background is left
        // as is.
        if (holder.color != Integer.MIN_VALUE) {
            applyBackgroundColor(holder.color);
        }

        binding.tvDlgTitle.setText(holder.message);
        binding.tvDlgTitle.setTextColor(Color.WHITE);
        binding.tvDlgTitle.getPaint().setFakeBoldText(true);

        // A positive remainingDuration shows a countdown; zero or the default -1 shows the static
        // durationText instead.
        if (holder.remainingDuration > 0) {
            binding.tvTimerIntervalOrMessage.setRemainingDurationIns(holder.remainingDuration);
        } else {
            binding.tvTimerIntervalOrMessage.setText(holder.durationText);
        }

        // Without button text the close button is hidden, so only autoClose or another dismissal
        // path closes the dialog.
        if (holder.buttonText != null) {
            binding.closeButton.setText(holder.buttonText);
            // Resource ids of zero or less are treated as unset and not applied.
            if (holder.buttonBackground > 0) {
                binding.closeButton.setBackgroundResource(holder.buttonBackground);
            }
            if (holder.buttonIcon > 0) {
                binding.closeButton.setCompoundDrawablePadding(8);
                binding.closeButton.setCompoundDrawablesWithIntrinsicBounds(holder.buttonIcon, 0, 0, 0);
            }
            binding.closeButton.setOnClickListener(this::onActionClick);
        } else {
            binding.closeButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (shouldNotifyCompletion()) {
            // The base class's activityWatcher is told of completion only when
            // shouldNotifyCompletion allows it.
            activityWatcher.onComplete();
        }
        dismissed = true;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.ThemeOverlay_RakutenCheck_ShowPoints;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the dialog replays the whole sequence from zero
        // points.
        startFadeInAnimation();
    }

    @Override
    public boolean handleMessage(final Message message) {
        // Step one, posted when the fade-in ends.
        if ((message.what == MSG_ANIMATION_STEP) && (message.arg1 == STEP_FIRST)) {
            if (dismissed) {
                return false;
            }
            final ObjectAnimator animator =
                    ObjectAnimator.ofInt(binding.tvPoints, "points", 0, (int) holder.points);
            pointsAnimator = animator;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    if (dismissed) {
                        if (animation != null) {
                            animation.cancel();
                            animation.removeAllListeners();
                        }
                        return;
                    }
                    // Sets the exact total once the animator ends, then posts step two.
                    binding.tvPoints.setPoints((int) holder.points);
                    handler.obtainMessage(MSG_ANIMATION_STEP, STEP_SECOND, 0).sendToTarget();
                }
            });

            animator.setDuration(TIME_INTERVAL);
            animator.start();

            // In night mode with a custom background the spinner uses colorOnSurface, matching the
            // texts in applyBackgroundColor; otherwise MIN_VALUE is passed on to the drawable.
            int forcedColor = Integer.MIN_VALUE;
            if (getResources().getBoolean(R.bool.is_night_mode) && (holder.color != Integer.MIN_VALUE)) {
                forcedColor = ThemeAttrs
                        .resolveAttrData(requireContext(), R.attr.colorOnSurface);
            }
            final ArcSpinnerDrawable drawable = new ArcSpinnerDrawable(
                    getContext(),
                    forcedColor,
                    getResources().getDimension(R.dimen.dlg_show_points_rotating_pb_stroke_width),
                    -90);
            binding.ivRotatingPb.setImageDrawable(drawable);
            // The spinner sweeps a full 360 degrees over the same interval as the count-up, so
            // both finish together.
            drawable.startAnimation(TIME_INTERVAL, 360f);

        } else if ((message.what == MSG_ANIMATION_STEP) && (message.arg1 == STEP_SECOND)) {
            if (dismissed) {
                return false;
            }
            // Auto-close waits one more TIME_INTERVAL after the count-up ends; a later resume
            // clears this pending runnable through removeCallbacksAndMessages.
            if (holder.autoClose) {
                final ShowPointsDialog showPointsDialog = this;
                handler.postDelayed(() -> showPointsDialog.dismissDelayed(), TIME_INTERVAL);
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(final Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Saved so that onCreate can restore the holder when the dialog is recreated.
        outBundle.putParcelable(KEY_HOLDER, holder);
    }

    //END LIFECYCLE

    private void onActionClick(final View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void retrigger(final boolean triggerDelegate) {

        final Bundle extras = new Bundle();
        extras.putBoolean("triggerDelegator#retrigger", triggerDelegate);
        // Logs an OPEN action with result "Success" and type "point"; the extras record whether
        // this call came from a delegated retrigger.
        tracker.trigger(getScreen(), UserAction.OPEN, "Success", new HashMap<String, Object>() {
                {
                    put("type", "point");
                }
            }, extras);
    }

    @Override
    public Screen getScreen() {
        return Screen.CHECKIN;
    }

    private void dismissDelayed() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reports the open event again, with triggerDelegate false.
        retrigger(false);
    }

    private void startFadeInAnimation() {
        // Clearing pending messages, the points animator and the fade listener first keeps a
        // repeated resume from running two sequences at once.
        handler.removeCallbacksAndMessages(null);
        if (pointsAnimator != null) {
            pointsAnimator.removeAllListeners();
            pointsAnimator.cancel();
        }
        binding.contentLayout.animate().setListener(null).cancel();
        binding.tvPoints.setVisibility(View.VISIBLE);
        // The maximum is set to the total before the value is reset to zero for the count-up.
        binding.tvPoints.setMaxPoints((int) holder.points);
        binding.tvPoints.setPoints(0);
        binding.tvPoints.setAlpha(1f);

        // Content starts fully transparent and fades in over 1000 ms; the end listener then posts
        // step one.
        binding.contentLayout.setAlpha(0f);
        binding.contentLayout.clearAnimation();
        binding.contentLayout.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        if (dismissed) {
                            if (animation != null) {
                                animation.cancel();
                                animation.removeAllListeners();
                            }
                            return;
                        }
                        binding.contentLayout.setAlpha(1f);
                        handler.obtainMessage(MSG_ANIMATION_STEP, STEP_FIRST, 0).sendToTarget();
                    }
                })
                .start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released together with the view hierarchy.
        binding = null;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because the dialog and its window exist by this point in the lifecycle.
        getDialog().getWindow().getAttributes().windowAnimations =
                R.style.FadeInOutDialogAnimation;
    }

    /**
     * Change background color programmatically for holder.
     * In night mode the point texts use colorOnSurface.
     *
     * @param color New color
     */
    private void applyBackgroundColor(final int color) {
        // The night-mode check below recolors the point texts to colorOnSurface on top of the
        // custom background.
        binding.contentLayout
                .setBackgroundColor(color);

        if (getResources().getBoolean(R.bool.is_night_mode)) {
            final int primaryColor = ThemeAttrs
                    .resolveAttrData(requireContext(), R.attr.colorOnSurface);
            binding.tvPoints.setTextColor(primaryColor);
            binding.tvPointSuffix.setTextColor(primaryColor);
        }
    }

    /**
     * message, points and color are fixed by the constructor; the other public fields are optional
     * and set by the caller before newInstance.
     */
    public static final class ShowPointsHolder implements Parcelable {

        public int buttonBackground;

        public final String message;
        public final long points;
        public final int color;
        /**
         * The -1 default keeps the dialog on durationText, since only positive values start a
         * countdown.
         */
        public long remainingDuration = -1;
        public String durationText;
        public String buttonText;
        public int buttonIcon;
        /**
         * Auto closed dialog after text is updated with more points
         */
        public boolean autoClose;

        public ShowPointsHolder(final String message, final long point, final int color) {
            this.message = message;
            points = point;
            this.color = color;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // The write order must match the Parcel constructor exactly; autoClose is stored as 1
            // or 0.
            dest.writeString(message);
            dest.writeLong(points);
            dest.writeInt(color);
            dest.writeLong(remainingDuration);
            dest.writeString(durationText);
            dest.writeString(buttonText);
            dest.writeInt(buttonIcon);
            dest.writeInt(buttonBackground);
            dest.writeInt(autoClose ? 1 : 0);
        }

        public static final Creator<ShowPointsHolder> CREATOR = new Creator<>() {
            public ShowPointsHolder createFromParcel(final Parcel in) {
                return new ShowPointsHolder(in);
            }

            public ShowPointsHolder[] newArray(final int size) {
                return new ShowPointsHolder[size];
            }
        };

        /**
         * Reads fields in the same order writeToParcel writes them.
         */
        private ShowPointsHolder(final Parcel source) {
            message = source.readString();
            points = source.readLong();
            color = source.readInt();
            remainingDuration = source.readLong();
            durationText = source.readString();
            buttonText = source.readString();
            buttonIcon = source.readInt();
            buttonBackground = source.readInt();
            autoClose = source.readInt() == 1;
        }
    }
}
