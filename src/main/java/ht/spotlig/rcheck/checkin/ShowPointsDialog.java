/*
 * Shows a points award in a dialog: the title, a timer line or message, an optional close button,
 * and a count-up from zero to the awarded points. The caller packs the settings into a
 * ShowPointsHolder and passes it through newInstance, which stores it under the "mHolder" key.
 * Each onResume runs a chain of steps: a 1000 ms fade-in, then a message to handleMessage, then a
 * 1000 ms count-up with a progress sweep, then a second message that may schedule an auto-dismiss.
 * The dismissed flag and the Handler queue are the shared state that stop the chain once the
 * dialog closes or its views are released.
 */
package ht.spotlig.rcheck.checkin;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.drawable.RotatingProgressDrawable;
import ht.spotlig.rcheck.internal.ui.BaseDialogFragment;
import ht.spotlig.rcheck.widget.PointTextView;

public class ShowPointsDialog extends BaseDialogFragment implements Handler.Callback {
    /**
     * Carries the dialog's settings across Parcel boundaries, so the same holder survives
     * arguments, instance state and process restore.
     */
    public static final class ShowPointsHolder implements Parcelable {
        public final String title;
        public final long points;
        public final int type;

        /**
         * Any value of zero or less, including the default of -1, makes onCreateView show
         * timerMessage instead of a countdown.
         */
        public long remainingDuration = -1;
        public String timerMessage;

        /**
         * A null closeButtonText hides the button, and the icon and background are then ignored.
         */
        public String closeButtonText;
        public int closeButtonIcon;
        public int closeButtonBackground;

        public boolean autoDismiss;

        /**
         * Reads fields in exactly the order writeToParcel writes them; adding a field means
         * changing both methods in step.
         */
        private ShowPointsHolder(Parcel in){
            title = in.readString();
            points = in.readLong();
            type = in.readInt();
            remainingDuration = in.readLong();
            timerMessage = in.readString();
            closeButtonText = in.readString();
            closeButtonIcon = in.readInt();
            closeButtonBackground = in.readInt();
            // A boolean is stored as an int, so true is written as 1 and read back as 1 == 1.
            autoDismiss = in.readInt() == 1;
        }

        public ShowPointsHolder(String title, long points, int type) {
            this.title = title;
            this.points = points;
            this.type = type;
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Its field order is the contract that the private Parcel constructor relies on.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeLong(points);
            dest.writeInt(type);
            dest.writeLong(remainingDuration);
            dest.writeString(timerMessage);
            dest.writeString(closeButtonText);
            dest.writeInt(closeButtonIcon);
            dest.writeInt(closeButtonBackground);
            dest.writeInt(autoDismiss ? 1 : 0);
        }

        public static final Creator<ShowPointsHolder> CREATOR = new Creator<ShowPointsHolder>() {
            @Override public ShowPointsHolder createFromParcel(Parcel source) {
                return new ShowPointsHolder(source);
            }

            @Override public ShowPointsHolder[] newArray(int size) {
                return new ShowPointsHolder[size];
            }
        };

    }

    /**
     * The holder travels in the fragment arguments, so it is kept when the framework recreates the
     * fragment.
     */
    public static ShowPointsDialog newInstance(ShowPointsHolder holder) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("mHolder", holder);

        ShowPointsDialog dlg = new ShowPointsDialog();
        dlg.setArguments(bundle);

        return dlg;
    }

    @BindView(R.id.dlg_root)
    ViewGroup mDlgRoot;
    @BindView(R.id.tv_dlg_title)
    TextView mTvDlgTitle;
    @BindView(R.id.tv_points)
    PointTextView mTvPoints;
    @BindView(R.id.tv_timer_interval_or_message)
    ShowPointsTimerTextView mTvTimerIntervalOrMessage;
    @BindView(R.id.iv_rotating_pb)
    ImageView mIvPointPb;
    @BindView(R.id.btn_close)
    Button mBtnClose;
    Unbinder unbinder;

    /**
     * Serves the step messages and the delayed dismiss, and is bound to this fragment's Callback.
     */
    private Handler handler;

    private ShowPointsHolder holder;
    private ObjectAnimator pointAnimator;
    /**
     * Set in onDismiss and checked at each animation step, so a closed dialog stops advancing.
     */
    private boolean dismissed;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null){
            holder = savedInstanceState.getParcelable("mHolder");
        }

        // Arguments are read after saved state, so when arguments exist their holder replaces the
        // restored one.
        Bundle arguments = getArguments();
        if(arguments != null){
            holder = arguments.getParcelable("mHolder");
        }

        handler = new Handler(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDlgRoot = (ViewGroup) inflater.inflate(R.layout.dlg_show_points, container, false);
        // Must run before any bound field is touched, because the fields stay null until
        // ButterKnife fills them.
        unbinder = ButterKnife.bind(this, mDlgRoot);

        mTvDlgTitle.setText(holder.title);
        mTvDlgTitle.setTextColor(Color.WHITE);
        mTvDlgTitle.getPaint().setFakeBoldText(true);

        // For example, a holder with remainingDuration 5000 gets a countdown, while one left at -1
        // shows timerMessage as plain text.
        if(holder.remainingDuration > 0){
            mTvTimerIntervalOrMessage.setRemainingDurationIns(holder.remainingDuration);
        } else {
            mTvTimerIntervalOrMessage.setText(holder.timerMessage);
        }

        if(holder.closeButtonText != null){
            mBtnClose.setText(holder.closeButtonText);

            // Zero means no resource was set, so the button keeps its layout background.
            if(holder.closeButtonBackground > 0){
                mBtnClose.setBackgroundResource(holder.closeButtonBackground);
            }

            if(holder.closeButtonIcon > 0){
                mBtnClose.setCompoundDrawablePadding(8);
                mBtnClose.setCompoundDrawablesWithIntrinsicBounds(holder.closeButtonIcon, 0, 0, 0);
            }

            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Allows dismissal even after instance state has been saved, when a plain
                    // dismiss would throw.
                    dismissAllowingStateLoss();
                }
            });
        } else {
            mBtnClose.setVisibility(View.GONE);
        }

        return mDlgRoot;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because getDialog() has a window only after the dialog has been created.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.FadeInOutDialogAnimation;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        // Drops the pending auto-dismiss and animation steps; onResume starts them again.
        handler.removeCallbacksAndMessages(null);
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("mHolder", holder);
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        dismissed = true;
    }

    @Override public void onResume() {
        super.onResume();

        // Restarts the full sequence each time the fragment resumes, because onDestroyView drops
        // pending steps.
        animateIn();
    }

    /**
     * Resets every view the sequence touches, so calling it again mid-animation starts cleanly
     * from zero.
     */
    private void animateIn() {
        handler.removeCallbacksAndMessages(null);
        if(pointAnimator != null){
            // Listeners are removed before cancel, because cancel also triggers onAnimationEnd,
            // which would post the next step.
            pointAnimator.removeAllListeners();
            pointAnimator.cancel();
        }
        // Detaching the listener before cancel keeps the old fade from sending message arg1 == 1.
        mDlgRoot.animate().setListener(null).cancel();
        mTvPoints.setVisibility(View.VISIBLE);
        mTvPoints.setMaxPoints((int) holder.points);
        // The count starts at zero with the maximum already set, so the later count-up fills from
        // empty.
        mTvPoints.setPoints(0);
        mTvPoints.setAlpha(1);

        mDlgRoot.setAlpha(0);
        mDlgRoot.clearAnimation();
        mDlgRoot.animate()
                .alpha(1)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        // The end callback can arrive after dismissal or unbind; returning here
                        // ends the chain.
                        if(dismissed || mDlgRoot == null){
                            if(animation != null){
                                animation.cancel();
                                animation.removeAllListeners();
                            }
                            return;
                        }

                        mDlgRoot.setAlpha(1);

                        handler.obtainMessage(2, 1, 0).sendToTarget();
                    }
                })
                .start();
    }

    // what == 2: arg1 == 1 after the fade-in, arg1 == 2 after the points count-up
    @Override public boolean handleMessage(Message msg) {
        // Both branches return false, so the Handler still passes the message on to its own
        // handleMessage.
        if(msg.what == 2 && msg.arg1 == 1){
            // mTvPoints is null after unbind, so a message that was queued before onDestroyView
            // does nothing.
            if(dismissed || mTvPoints == null){
                return false;
            }

            // ObjectAnimator drives the "points" property by calling setPoints(int) on each frame,
            // stepping from 0 to the target over 1000 ms.
            pointAnimator = ObjectAnimator.ofInt(mTvPoints, "points", 0, (int) holder.points);
            pointAnimator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    if(dismissed || mTvPoints == null){
                        if(animation != null){
                            animation.cancel();
                            animation.removeAllListeners();
                        }
                        return;
                    }

                    // Sets the exact final value, because the last animated frame is not relied on
                    // to land on the target.
                    mTvPoints.setPoints((int) holder.points);

                    handler.obtainMessage(2, 2, 0).sendToTarget();
                }
            });
            pointAnimator.setDuration(1000);
            pointAnimator.start();

            // The sweep starts at -90 degrees and turns a full 360 over the same 1000 ms, so the
            // ring closes as the count finishes.
            RotatingProgressDrawable pb = new RotatingProgressDrawable(getResources().getDimension(R.dimen.dlg_show_points_rotating_pb_stroke_width), -90);
            mIvPointPb.setImageDrawable(pb);
            pb.animateSweep(1000, 360);
        } else if(msg.what == 2 && msg.arg1 == 2){
            if(dismissed){
                return false;
            }

            // Waits a further 1000 ms after the count-up; onDestroyView removes this Runnable if
            // the view goes first.
            if(holder.autoDismiss){
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        dismissAllowingStateLoss();
                    }
                }, 1000);
            }
        }

        return false;
    }

    @Override protected int getThemeResId() {
        return R.style.Theme_Rcheck_ShowPoints;
    }
}
