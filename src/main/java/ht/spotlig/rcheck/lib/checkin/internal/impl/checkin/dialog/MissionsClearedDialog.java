/*
 * Plays a three-stage animation over a list of cleared missions in a dialog, then lets the user
 * confirm. The missions come from the saved state or the arguments. The view fades in one card per
 * mission. Each finished stage posts a message to the fragment's own Handler, and handleMessage
 * builds and starts the next stage. The animatorSet field holds whichever stage is running so the
 * skip button can end it, and skipRequested makes each later stage end as soon as it starts. Cards
 * are found again between stages by their mission-id tag.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Mission;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.dialog.BaseDialogFragment;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.CardLayout;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.drawable.LevelProgressDrawable;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.textview.PointTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MissionsClearedDialog extends BaseDialogFragment implements Handler.Callback, View.OnClickListener {
    // Puts animated views on a hardware layer while they animate
    private static final AnimatorListenerAdapter visibilityListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (animation instanceof ObjectAnimator) {
                Object target = ((ObjectAnimator) animation).getTarget();
                if (target instanceof View) {
                    View view = (View) target;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animation instanceof ObjectAnimator) {
                Object target = ((ObjectAnimator) animation).getTarget();
                if (target instanceof View) {
                    ((View) target).setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (animation instanceof ObjectAnimator) {
                Object target = ((ObjectAnimator) animation).getTarget();
                if (target instanceof View) {
                    View view = (View) target;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            }
        }
    };
    /**
     * The six view fields below are filled by ButterKnife.bind in a() and cleared again by
     * MissionsClearedDialog_ViewBinding.unbind.
     */
    Button mBtnOk;
    Button mBtnSkip;
    ViewGroup mContainer;
    ViewGroup mDlgListRoot;
    CardLayout mMissionCards;
    TextView mTvDlgListTitle;
    /**
     * Holds the stage now running. It is replaced at the start of each stage and set to null once
     * the last stage ends.
     */
    private AnimatorSet animatorSet;
    /**
     * Vertical step between stacked cards, read from a dimension resource in a(). It drives
     * elevations, margins and stack offsets.
     */
    private float stackMargin;
    private Handler handler;

    /**
     * Order matters: index 0 is the first card faded in, the card whose bottom places the points
     * panel, and the only card left on screen at the end.
     */
    private final List<Mission> missions = new ArrayList<>();
    private boolean skipRequested;

    /**
     * Ending the current set fires its end listener, which posts the next stage. The flag then
     * lets handleMessage end that stage too, so one tap runs through to the final state.
     */
    private void skipAnimations() {
        if (animatorSet != null) {
            animatorSet.end();
        }
        skipRequested = true;
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        // Saved under a key separate from the "missions" argument; c() reads this key first.
        outState.putParcelableArrayList("mMissions", new ArrayList<Mission>(missions));
    }

    /**
     * Only what == 1 is handled, with a ClearStage in obj naming the stage that just finished. The
     * method always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Does nothing once A0() is null or d1() is true, so late messages from ending animations
        // are ignored.
        if (A0() == null || d1()) {
            return false;
        }

        if (msg.what == 1) {
            switch ((ClearStage) msg.obj) {
                case MSG_ENDED_EXPAND:
                    // Half the container's top padding; the title slides to this offset inside the
                    // list root.
                    final int transY = mContainer.getPaddingTop() / 2;

                    animatorSet = new AnimatorSet();
                    Collection<Animator> animators = new ArrayList<Animator>();
                    int numMaxOrder = missions.size();
                    LayoutInflater inflater = LayoutInflater.from(mContainer.getContext());
                    // Walks from the last mission to the first, so the first mission's copy is
                    // added to mContainer last.
                    for (int i = missions.size() - 1; i >= 0; i--) {
                        Mission m = missions.get(i);
                        // The card shown during fade-in is hidden, and a copy is built in
                        // mContainer at the same spot, so it can move outside the card layout.
                        CardView src = (CardView) mMissionCards.findViewWithTag(m.getId());
                        src.setVisibility(View.INVISIBLE);
                        View dst = createMissionCard(inflater, mContainer, m, i, numMaxOrder);
                        // Converts the original card's position into mContainer coordinates: the
                        // card's top inside the card layout, plus the layout's and list root's
                        // tops, less the container's top padding.
                        dst.setTranslationY(-mContainer.getPaddingTop() + mDlgListRoot.getTop() + mMissionCards.getTop() + src.getTop());
                        mContainer.addView(dst);
                        // Target is the title height plus (i * stackMargin)^1.3. For example, with
                        // stackMargin 4 and i = 2 that is 8^1.3, about 14.9 px, so lower cards
                        // bunch up more loosely.
                        Animator animator = ObjectAnimator.ofFloat(dst, "translationY", mTvDlgListTitle.getHeight() + (float) Math.pow(i * stackMargin, 1.3)).setDuration(840);
                        animator.addListener(visibilityListener);
                        // Delay is 100 * sqrt(i) ms: 0 for i = 0, 100 for i = 1, 200 for i = 4.
                        animator.setStartDelay((int) Math.sqrt(i * 10000));
                        animators.add(animator);
                    }

                    Animator animator = ObjectAnimator.ofFloat(mTvDlgListTitle, "translationY", -mDlgListRoot.getTop() + mDlgListRoot.getPaddingTop() + transY).setDuration(466);
                    animator.addListener(visibilityListener);
                    animators.add(animator);

                    animatorSet.playTogether(animators);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The title is reparented into mContainer at index 0 in a posted
                            // Runnable, after this callback returns. Its translation is then reset
                            // to minus half the top padding.
                            mTvDlgListTitle.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((ViewGroup) mTvDlgListTitle.getParent()).removeView(mTvDlgListTitle);
                                    mContainer.addView(mTvDlgListTitle, 0);
                                    mTvDlgListTitle.setTranslationY(-mContainer.getPaddingTop() / 2.0f);
                                }
                            });

                            // The hidden originals are dropped because the copies in mContainer
                            // now stand in for them.
                            mMissionCards.removeAllViews();
                            handler.obtainMessage(1, ClearStage.MSG_ENDED_STACK_TOP).sendToTarget();
                        }
                    });
                    animatorSet.setStartDelay(700);
                    animatorSet.start();
                    break;
                case MSG_ENDED_STACK_TOP:
                    int screenWidth = A0().getResources().getDisplayMetrics().widthPixels;
                    animatorSet = new AnimatorSet();
                    List<Animator> seq = new ArrayList<Animator>();

                    inflater = LayoutInflater.from(mContainer.getContext());
                    // Center panel holding the points counter, the awarded label and the reward
                    // type.
                    View v = inflater.inflate(R.layout.dlg_missions_clear_center, mContainer, false);
                    // The top card is the first mission's. The panel's top margin is that card's
                    // bottom edge, translation included. If the card is not found, this stage
                    // stops and MSG_ENDED_LAST is never posted.
                    View card = mContainer.findViewWithTag(missions.get(0).getId());
                    if (card == null) {
                        break;
                    }
                    int margin = card.getTop() + (int) card.getTranslationY() + card.getHeight();
                    ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = margin;

                    final PointTextView tvPoints = (PointTextView) v.findViewById(R.id.tv_points);
                    final TextView tvAwardedPointsLabel = (TextView) v.findViewById(R.id.tv_awarded_points_label);
                    // One progress drawable serves every mission's step. Its level runs 0 to 100
                    // again for each mission.
                    final Drawable background = new LevelProgressDrawable(mContainer.getContext(), 8);
                    tvPoints.setBackgroundDrawable(background);

                    final TextView tvRewardType = (TextView) v.findViewById(R.id.tv_reward_type_label);
                    mContainer.addView(v);

                    int numCardsAwarded = missions.size();

                    int totalPoints = 0;
                    int count = 0;
                    // Builds one sub-set per mission, played one after another. Each lasts 1400
                    // ms, plus 700 ms more when that card slides out.
                    for (Iterator<Mission> it = missions.iterator(); it.hasNext(); ) {
                        final Mission mission = it.next();
                        int pt = (int) mission.getReward().getPoints();
                        final CardView cardLayout = (CardView) mContainer.findViewWithTag(mission.getId());
                        final ImageView starIcon = (ImageView)cardLayout.findViewById(R.id.iv_star_full);
                        AnimatorSet setAnimators = new AnimatorSet();
                        // Arguments are evaluated left to right, so this runs from the old total
                        // to the new one. With rewards 30 and 50 the counter goes 0→30, then
                        // 30→80.
                        Animator cardStayAnim = ObjectAnimator.ofInt(tvPoints, "points", totalPoints, totalPoints += pt).setDuration(1400);
                        cardStayAnim.addListener(visibilityListener);
                        Animator pointsGaugeAnim = ObjectAnimator.ofInt(background, "level", 0, 100).setDuration(1400);
                        Animator pointsTxtAnim = ObjectAnimator.ofFloat(tvAwardedPointsLabel, "alpha", 0, 1).setDuration(1400);
                        pointsTxtAnim.addListener(visibilityListener);
                        ValueAnimator starAnim = ValueAnimator.ofFloat(0, 1f).setDuration(525);
                        cardStayAnim.setInterpolator(new DecelerateInterpolator());
                        pointsGaugeAnim.setInterpolator(new DecelerateInterpolator());
                        starAnim.setInterpolator(new OvershootInterpolator(3));
                        // The star appears 875 ms into the 1400 ms step and scales from 0 to 1
                        // with an overshoot.
                        starAnim.setStartDelay(875);
                        starAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                starIcon.setVisibility(View.VISIBLE);
                            }
                        });
                        starAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                starIcon.setScaleX(animation.getAnimatedFraction());
                                starIcon.setScaleY(animation.getAnimatedFraction());
                            }
                        });
                        AnimatorSet.Builder builder = setAnimators.play(cardStayAnim).with(pointsGaugeAnim).with(pointsTxtAnim).with(starAnim);
                        // Every card but the last slides right by the screen width after its step.
                        // With 3 missions, cards 0 and 1 leave and card 2 stays.
                        if (count < numCardsAwarded - 1) {
                            Animator cardExitAnim = ObjectAnimator.ofFloat(cardLayout, "translationX", screenWidth).setDuration(700);
                            cardExitAnim.addListener(visibilityListener);
                            cardExitAnim.setInterpolator(new AccelerateInterpolator());
                            builder.before(cardExitAnim);
                        }

                        setAnimators.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Runs as each mission's step starts. Reward types not listed here
                                // leave the label as it was.
                                switch (mission.getReward().getType()) {
                                    case POINTS:
                                        tvRewardType.setText(R.string.str_points);
                                        break;
                                    case UNSUPPORTED:
                                    case NONE:
                                        tvRewardType.setText(null);
                                        break;
                                }
                            }
                        });

                        seq.add(setAnimators);

                        ++count;
                    }

                    // During the run the counter's maximum is at least 100. At the end it is set
                    // to the real total, for example 80.
                    tvPoints.setMaxPoints(Math.max(totalPoints, 100));
                    final int totalPointsCopy = totalPoints;
                    animatorSet.setStartDelay(700);
                    animatorSet.playSequentially(seq);
                    // end() also fires this listener, so after a skip the values are forced to the
                    // same final state as a full run.
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            tvPoints.setMaxPoints(totalPointsCopy);
                            tvPoints.setPoints(totalPointsCopy);
                            background.setLevel(100);
                            tvAwardedPointsLabel.setAlpha(1);
                            handler.obtainMessage(1, ClearStage.MSG_ENDED_LAST).sendToTarget();

                            // Put every card in its final state: all but the last one off screen, the last one starred
                            int curCount = 0;
                            int total = missions.size() - 1;
                            for (Iterator<Mission> it = missions.iterator(); it.hasNext(); ) {
                                Mission mission = it.next();
                                CardView cardLayout = (CardView) mContainer.findViewWithTag(mission.getId());
                                if (curCount < total) {
                                    cardLayout.setTranslationX(screenWidth);
                                } else {
                                    final ImageView starIcon = (ImageView)cardLayout.findViewById(R.id.iv_star_full);
                                    starIcon.setVisibility(View.VISIBLE);
                                }

                                curCount++;
                            }

                        }
                    });
                    animatorSet.start();
                    break;
                case MSG_ENDED_LAST:
                    mBtnSkip.setVisibility(View.GONE);
                    mBtnOk.setVisibility(View.VISIBLE);
                    mBtnOk.setOnClickListener(this);
                    animatorSet = null;
                    break;
            }

            // Once skip was requested, each newly started stage is ended at once, which posts the
            // next stage in turn. MSG_ENDED_LAST clears animatorSet, so the chain stops there.
            if (animatorSet != null && skipRequested) {
                animatorSet.end();
            }
        }
        return false;
    }

    /**
     * The OK listener is set only when the last stage ends, and the skip listener only after the
     * fade-in.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_ok) {
            K1();
        } else if (id == R.id.btn_skip) {
            // Skip animations
            skipAnimations();
        }
    }

    /**
     * Notifies completionListener on dismissal whenever shouldNotifyCompletion() returns true.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (shouldNotifyCompletion()) {
            completionListener.onComplete();
        }
    }

    @Override
    public void s1() {
        super.s1();

        // With no missions there is nothing to animate, so K1() is called right away.
        if (missions.isEmpty()) {
            K1();
        }
    }

    /**
     * Saved state wins over arguments. The "missions" argument is read only when nothing was
     * restored, so restored lists are not doubled. The handler created here receives every stage
     * message.
     */
    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        missions.clear();
        if (savedInstanceState != null) {
            ArrayList<Mission> ms = savedInstanceState.getParcelableArrayList("mMissions");
            if (ms != null) {
                missions.addAll(ms);
            }
        }
        Bundle args = F0();
        if (args != null && missions.isEmpty()) {
            missions.addAll(args.<Mission>getParcelableArrayList("missions"));
        }
        handler = new Handler(this);
    }

    /**
     * Stores the list under "missions", the key c() reads back through F0().
     */
    public static MissionsClearedDialog newInstance(ArrayList<Mission> missions) {
        Bundle b = new Bundle();
        b.putParcelableArrayList("missions", missions);
        MissionsClearedDialog instance = new MissionsClearedDialog();
        instance.m(b);
        return instance;
    }

    /**
     * Inflates and binds the view, then waits for the first layout of the card container. The
     * listener removes itself, so the cards are built once. Cards fade in one after another, 700
     * ms each (3 missions take 2.1 s), before the skip button shows and the first stage message is
     * posted.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dlg_missions_clear, container, false);
        ButterKnife.bind(this, view);
        stackMargin = T0().getDimension(R.dimen.mission_stack_margin);

        mBtnSkip.setVisibility(View.GONE);
        mMissionCards.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMissionCards.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                LayoutInflater inflater = LayoutInflater.from(mMissionCards.getContext());
                int order = 0;
                int numMaxOrder = missions.size();
                List<Animator> seq = new ArrayList<Animator>();
                for (Mission mission : missions) {
                    View v = createMissionCard(inflater, mMissionCards, mission, order, numMaxOrder);
                    v.setAlpha(0);
                    mMissionCards.addView(v);
                    ++order;

                    Animator anim = ObjectAnimator.ofFloat(v, "alpha", 1).setDuration(700);
                    seq.add(anim);
                }

                animatorSet = new AnimatorSet();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mBtnSkip.setVisibility(View.VISIBLE);
                        mBtnSkip.setOnClickListener(MissionsClearedDialog.this);

                        handler.obtainMessage(1, ClearStage.MSG_ENDED_EXPAND).sendToTarget();
                    }
                });
                animatorSet.playSequentially(seq);
                animatorSet.start();
            }
        });

        return view;
    }

    /**
     * Builds one card for a mission, tagged with its id so later stages can find it with
     * findViewWithTag.
     */
    private View createMissionCard(LayoutInflater inflater, ViewGroup container, Mission mission, int order, int numMaxOrder) {
        CardView c = (CardView) inflater.inflate(R.layout.dlg_missions_clear_item, container, false);
        final TextView tvTitle = (TextView)c.findViewById(R.id.tv_mission_title);
        tvTitle.setText(mission.getTitle());
        final TextView tvPoints = (TextView)c.findViewById(R.id.tv_points);
        tvPoints.setText(String.valueOf(mission.getReward().getPoints()));
        c.setTag(mission.getId());
        float cardElevation = stackMargin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Earlier cards get higher elevation. With 3 missions, orders 0, 1 and 2 get 2, 1 and
            // 0 times stackMargin. Before Lollipop, every card gets stackMargin.
            cardElevation = stackMargin * (numMaxOrder - order - 1);
        }

        c.setMaxCardElevation(cardElevation);
        c.setCardElevation(cardElevation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((ViewGroup.MarginLayoutParams) c.getLayoutParams()).bottomMargin = (int) (stackMargin * 4);
        }
        c.setPreventCornerOverlap(false);

        // Same reversed order as the elevation, stored under card_order: 2, 1, 0 for three cards.
        c.setTag(R.id.card_order, numMaxOrder - order - 1);
        c.setDrawingCacheEnabled(true);
        c.setDrawingCacheBackgroundColor(0xFFFFFFFF);

        return c;
    }

    @Override
    protected int getThemeResId() {
        return R.style.ThemeOverlay_RakutenCheck_MissionsCleared;
    }

    /**
     * Passed as msg.obj with what == 1. Each value names the stage that has just finished.
     */
    private enum ClearStage {
        MSG_ENDED_EXPAND, MSG_ENDED_STACK_TOP, MSG_ENDED_LAST
    }
}
