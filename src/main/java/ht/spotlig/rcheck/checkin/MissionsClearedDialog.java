/*
 * Shows the missions a user has cleared as an animated dialog in three phases, chained through a
 * Handler on this fragment. First the cards fade in one after another inside the card layout. Then
 * copies of the cards spread downward in the outer container while the title slides up. Last, for
 * each mission in turn, the points total counts up and the mission's star pulses, and each card
 * but the last slides off to the right; after that an OK button replaces the skip button. The end
 * listener of each phase posts the next AnimationPhase with what 1, and handleMessage builds that
 * phase's set in animatorSet, so skipping can end whichever phase is running. Cards are found
 * again by their tag, the mission id, so ids are expected to differ within the list.
 */
package ht.spotlig.rcheck.checkin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Mission;
import ht.spotlig.rcheck.drawable.PointsLevelDrawable;
import ht.spotlig.rcheck.internal.base.BaseDialogFragment;
import ht.spotlig.rcheck.widget.CardLayout;
import ht.spotlig.rcheck.widget.PointTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MissionsClearedDialog extends BaseDialogFragment implements Handler.Callback, View.OnClickListener {

    /**
     * Shared by every ObjectAnimator in the dialog and holds no state of its own. On Lollipop and
     * later it puts the target View on a hardware layer while the animation runs and resets it to
     * no layer on end or cancel. Targets that are not Views, and animators that are not
     * ObjectAnimators, are ignored.
     */
    private final static AnimatorListenerAdapter layerTypeListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationStart(Animator animation) {
            if (animation instanceof ObjectAnimator) {
                Object target = ((ObjectAnimator) animation).getTarget();
                if (target instanceof View) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        View view = (View) target;
                        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // This early return is the same version check that the start and cancel callbacks make
            // inside their branches.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }

            if (animation instanceof ObjectAnimator) {
                Object target = ((ObjectAnimator) animation).getTarget();
                if (target instanceof View) {
                    View view = (View) target;
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (animation instanceof ObjectAnimator) {
                Object target = ((ObjectAnimator) animation).getTarget();
                if (target instanceof View) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        View view = (View) target;
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            }
        }
    };

    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.btn_skip)
    Button mBtnSkip;
    @BindView(R.id.container)
    ViewGroup mContainer;
    @BindView(R.id.card_layout)
    CardLayout mMissionCards;
    @BindView(R.id.tv_dlg_missions_clear_list_title)
    TextView mTvDlgListTitle;
    @BindView(R.id.dlg_missions_clear_list_root)
    ViewGroup mDlgListRoot;

    /**
     * The list order is the stack order: index 0 gets the highest elevation, no spread offset, and
     * is the card the centre panel is placed under.
     */
    private final List<Mission> missions;
    /**
     * Created in onCreate with this fragment as the callback, so each phase message reaches
     * handleMessage on the thread that created it.
     */
    private Handler handler;
    /**
     * Once set, every later phase's set is ended as soon as it is built, so the chain runs
     * straight through to the OK state.
     */
    private boolean animationSkipped;
    /**
     * Read from a dimension resource in onCreateView, before any card is built, and used for card
     * elevations, bottom margins and spread distances.
     */
    private float stackMargin;
    /**
     * Length in ms of each mission's count-up, level fill and label fade; the star pulse's 875 ms
     * delay plus its 525 ms run also end at 1400.
     */
    private final int animationDuration = 1400;
    /**
     * Holds the set of the phase now running; it is null after the last phase, so skipping then
     * only sets the flag.
     */
    private AnimatorSet animatorSet;

    /**
     * Stores the list under "missions" in the arguments; onCreate reads it back under that key.
     */
    public static MissionsClearedDialog newInstance(ArrayList<Mission> missions) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("missions", missions);

        MissionsClearedDialog dialog = new MissionsClearedDialog();
        dialog.setArguments(args);

        return dialog;
    }

    public MissionsClearedDialog() {

        // The final list exists from construction and is only cleared and refilled, never
        // replaced.
        missions = new ArrayList<>();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared first so that a second onCreate on the same instance does not add the missions
        // twice.
        missions.clear();

        // A list saved under "mMissions" takes precedence. The arguments are used only when no
        // saved list was restored or it was empty.
        if (savedInstanceState != null) {
            ArrayList<Mission> savedMissions = savedInstanceState.getParcelableArrayList("mMissions");

            if (savedMissions != null) {

                missions.addAll(savedMissions);
            }
        }

        Bundle args = getArguments();
        if (args != null && missions.isEmpty()) {

            missions.addAll(args.<Mission>getParcelableArrayList("missions"));
        }

        handler = new Handler(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_missions_clear, container, false);
        ButterKnife.bind(this, view);

        // Must be read here because the layout callback below builds cards that use it.
        stackMargin = getResources().getDimension(R.dimen.mission_stack_margin);
        // Hidden until the fade-in finishes; its click listener is also attached only then, so
        // skipping is impossible during the fade-in.
        mBtnSkip.setVisibility(View.GONE);

        // Waits for the first layout pass before adding cards. The listener removes itself
        // straight away, because adding cards causes further layout passes and would otherwise add
        // the cards again.
        mMissionCards.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                //noinspection deprecation
                mMissionCards.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                LayoutInflater inflater = LayoutInflater.from(mMissionCards.getContext());

                int i = 0;
                int stackOrder = missions.size();
                List<Animator> animators = new ArrayList<>();

                for (Mission mission : missions) {
                    View card = createMissionCard(inflater, mMissionCards, mission, i, stackOrder);
                    // Starts transparent so that the sequential fades reveal the cards one by one.
                    card.setAlpha(0f);
                    mMissionCards.addView(card);

                    // Each fade lasts 700 ms and the fades run in sequence, so three missions take
                    // 2100 ms.
                    ObjectAnimator fadeIn = (ObjectAnimator) ObjectAnimator.ofFloat(card, "alpha", 1f).setDuration(700);

                    animators.add(fadeIn);
                    i++;
                }

                animatorSet = new AnimatorSet();
                // When all fades are done it shows and enables skip, then starts the expand phase.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        mBtnSkip.setVisibility(View.VISIBLE);
                        mBtnSkip.setOnClickListener(MissionsClearedDialog.this);
                        handler.obtainMessage(1, AnimationPhase.MSG_ENDED_EXPAND).sendToTarget();
                    }
                });
                animatorSet.playSequentially(animators);
                animatorSet.start();
            }
        });

        return view;
    }

    @Override public void onResume() {
        super.onResume();

        // With no missions there is nothing to animate, so the dialog closes itself.
        if (missions.isEmpty()) {
            dismiss();
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under "mMissions", a different key from the argument key "missions"; onCreate
        // checks this key first.
        outState.putParcelableArrayList("mMissions", new ArrayList<>(missions));
    }


    @Override
    protected int getThemeResId() {
        return R.style.Theme_Rcheck_MissionClear;
    }

    @Override public void onClick(View v) {
        // The OK listener is attached only in the last phase, and the skip listener only after the
        // fade-in.
        switch (v.getId()) {
            case R.id.btn_ok:
                dismiss();
                break;

            case R.id.btn_skip:
                skipAnimation();
                break;
        }
    }

    /**
     * Phases in the order they run, each sent as message.obj with what 1.
     */
    private enum AnimationPhase {
        MSG_ENDED_EXPAND,
        MSG_ENDED_STACK_TOP,
        MSG_ENDED_LAST,
    }

    /**
     * Always returns false. A message that arrives once the fragment has no activity, or has been
     * detached, is dropped, and the chain stops there.
     */
    @Override public boolean handleMessage(Message message) {
        if (getActivity() == null || isDetached()) {
            return false;
        }

        if (message.what == 1) {
            switch ((AnimationPhase) message.obj) {
                case MSG_ENDED_EXPAND:
                    animatorSet = new AnimatorSet();
                    Collection<Animator> animations = new ArrayList<>();

                    int count = missions.size();
                    LayoutInflater inflater = LayoutInflater.from(mContainer.getContext());

                    // Walks from the last mission back to the first, so the card for index 0 is
                    // added to the container last.
                    for (int i = count - 1; i >= 0; i--) {
                        Mission mission = missions.get(i);

                        // The original card is only made invisible, not removed, so the card
                        // layout keeps its positions while the copy is placed.
                        CardView previousChild = (CardView) mMissionCards.findViewWithTag(mission.getId());
                        previousChild.setVisibility(View.INVISIBLE);

                        View card = createMissionCard(inflater, mContainer, mission, i, count);
                        // The start offset adds the list root's top, the card layout's top and the
                        // original card's top, then subtracts the container's top padding. This
                        // puts the copy where the original was shown before it moves.
                        card.setTranslationY(-mContainer.getPaddingTop() + mDlgListRoot.getTop() + mMissionCards.getTop() + previousChild.getTop());
                        mContainer.addView(card);

                        // The spread grows faster than linearly. With stackMargin 10 and i 2, the
                        // distance is 20^1.3, about 49 px, and each card's target is the title
                        // height plus that distance; index 0 moves by the title height only.
                        float distance = i * stackMargin;
                        distance = (float) Math.pow(distance, 1.3);

                        ObjectAnimator expand = (ObjectAnimator) ObjectAnimator.ofFloat(
                                card,
                                "translationY",
                                mTvDlgListTitle.getHeight() + distance
                        ).setDuration(840);

                        expand.addListener(layerTypeListener);
                        // The delay is 100·√i ms: 0 ms for i 0, 100 ms for i 1, 200 ms for i 4.
                        // Lower cards start a little later.
                        expand.setStartDelay((int) Math.sqrt(i * 10000));

                        animations.add(expand);
                    }

                    // Moves the title upward by the list root's top. The root's top padding and
                    // half the container's top padding are added back; that half is an integer
                    // division.
                    float distance = -mDlgListRoot.getTop() + mDlgListRoot.getPaddingTop() + mContainer.getPaddingTop() / 2;
                    ObjectAnimator slideOut = (ObjectAnimator) ObjectAnimator.ofFloat(
                            mTvDlgListTitle,
                            "translationY",
                            distance
                    ).setDuration(466);
                    slideOut.addListener(layerTypeListener);
                    animations.add(slideOut);

                    animatorSet.playTogether(animations);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationEnd(Animator animation) {
                            // The title move is posted, so it runs after this end callback
                            // returns. It takes the title out of its parent, inserts it as the
                            // container's first child, and sets its offset to minus half the
                            // container's top padding.
                            mTvDlgListTitle.post(new Runnable() {

                                @Override public void run() {
                                    ((ViewGroup) mTvDlgListTitle.getParent()).removeView(mTvDlgListTitle);
                                    mContainer.addView(mTvDlgListTitle, 0);
                                    mTvDlgListTitle.setTranslationY(-mContainer.getPaddingTop() / 2);
                                }
                            });

                            // The hidden originals are dropped; from here on only the copies in
                            // mContainer carry the mission-id tags.
                            mMissionCards.removeAllViews();

                            handler.obtainMessage(1, AnimationPhase.MSG_ENDED_STACK_TOP).sendToTarget();
                        }
                    });
                    // Pauses 700 ms after the fade-in before the spread starts.
                    animatorSet.setStartDelay((long) 700);
                    animatorSet.start();
                    break;

                case MSG_ENDED_STACK_TOP: {
                    // The screen width in pixels, so moving a card by this much takes it off the
                    // right edge.
                    float translateToX = getActivity().getResources().getDisplayMetrics().widthPixels;
                    animatorSet = new AnimatorSet();
                    List<Animator> animations2 = new ArrayList<>();

                    LayoutInflater center_inflater2 = LayoutInflater.from(mContainer.getContext());
                    View center2 = center_inflater2.inflate(R.layout.dlg_missions_clear_center, mContainer, false);

                    View stackTop = mContainer.findViewWithTag(missions.get(0).getId());
                    // If the first mission's card is not in the container, this phase stops here
                    // and no later phase is posted.
                    if (stackTop == null) break;

                    // The bottom edge of the top card after its shift. For example, top 40, offset
                    // 120 and height 200 give 360, so the centre panel sits just below that card.
                    int topMargin = stackTop.getTop() + (int) stackTop.getTranslationY() + stackTop.getHeight();

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) center2.getLayoutParams();
                    layoutParams.topMargin = topMargin;

                    final PointTextView tvPoints = (PointTextView) center2.findViewById(R.id.tv_points);
                    final TextView tvPointsClampText = (TextView) center2.findViewById(R.id.tv_awarded_points_label);
                    final PointsLevelDrawable levelDrawable = new PointsLevelDrawable(mContainer.getContext(), 8);
                    tvPoints.setBackgroundDrawable(levelDrawable);

                    final TextView rewardTypeLabel = ButterKnife.findById(center2, R.id.tv_reward_type_label);

                    mContainer.addView(center2);

                    // Every card but the last slides away after its step, so the last mission's
                    // card stays on screen.
                    int stackOrder2 = missions.size() - 1;
                    int currentStackOrder2 = 0;
                    // Running total of rewards. For rewards 10, 20 and 5 the count-ups run 0→10,
                    // 10→30 and 30→35. Each amount is cast to int before it is added.
                    int missionCumReward = 0;
                    for (Mission mission : missions) {

                        final Mission rewardMission = mission;
                        final int missionReward = (int) mission.getReward().getAmount();
                        int currentCumReward = missionCumReward;
                        missionCumReward += missionReward;

                        CardView stackedCard = (CardView) mContainer.findViewWithTag(mission.getId());
                        final ImageView starFull = (ImageView) stackedCard.findViewById(R.id.iv_star_full);

                        AnimatorSet star = new AnimatorSet();

                        ObjectAnimator pointCountUp = (ObjectAnimator) ObjectAnimator.ofInt(
                                tvPoints,
                                "points",
                                (int) currentCumReward,
                                missionCumReward)
                                .setDuration(animationDuration);
                        pointCountUp.addListener(layerTypeListener);

                        // The level indicator fills from 0 to 100 again for every mission.
                        ObjectAnimator levelAnimator = ObjectAnimator.ofInt(
                                levelDrawable,
                                "level",
                                0, 100)
                                .setDuration(animationDuration);

                        ObjectAnimator pointClampTextFadeIn = (ObjectAnimator) ObjectAnimator.ofFloat(
                                tvPointsClampText,
                                "alpha",
                                0f, 1f)
                                .setDuration(animationDuration);
                        pointClampTextFadeIn.addListener(layerTypeListener);

                        ValueAnimator starPulse = (ValueAnimator) ValueAnimator.ofFloat(0f, 1f).setDuration(525);

                        pointCountUp.setInterpolator(new DecelerateInterpolator());
                        levelAnimator.setInterpolator(new DecelerateInterpolator());
                        starPulse.setInterpolator(new OvershootInterpolator(3));

                        starPulse.setStartDelay(875);
                        starPulse.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The star is shown when the pulse starts, and its scale then
                                // follows the animated fraction from 0 up to full size.
                                starFull.setVisibility(View.VISIBLE);
                            }
                        });
                        starPulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {

                                starFull.setScaleX(animation.getAnimatedFraction());
                                starFull.setScaleY(animation.getAnimatedFraction());
                            }
                        });

                        // Count-up, level fill, label fade and star pulse run together within one
                        // mission's step; the slide-out comes after them.
                        AnimatorSet.Builder builder = star.play(pointCountUp)
                                .with(levelAnimator)
                                .with(pointClampTextFadeIn)
                                .with(starPulse);

                        if (currentStackOrder2 < stackOrder2) {
                            ObjectAnimator translate = (ObjectAnimator) ObjectAnimator.ofFloat(
                                    stackedCard,
                                    "translationX",
                                    translateToX)
                                    .setDuration(700);
                            translate.addListener(layerTypeListener);
                            translate.setInterpolator(new AccelerateInterpolator());

                            builder.before(translate);
                        }

                        // At the start of each step the label follows that mission's reward type:
                        // POINTS sets the points text, and UNSUPPORTED or NONE clear it. Any other
                        // type keeps the previous text.
                        star.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                switch (rewardMission.getReward().getType()) {
                                    case POINTS:
                                        rewardTypeLabel.setText(R.string.str_points);
                                        break;

                                    case UNSUPPORTED:
                                    case NONE:
                                        rewardTypeLabel.setText(null);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        });

                        animations2.add(star);

                        currentStackOrder2++;
                    }

                    // During the count-ups the maximum is at least 100. The end listener then sets
                    // it to the exact total, for example 35.
                    tvPoints.setMaxPoints(Math.max(missionCumReward, 100));
                    animatorSet.setStartDelay(700);
                    // Mission steps play one after another after a 700 ms pause, each 1400 ms long
                    // plus 700 ms for a slide-out.
                    animatorSet.playSequentially(animations2);
                    final int finalizeMax = missionCumReward;
                    final float finalTranslateToX = translateToX;
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        // Forces the final state: full total, full level, visible label, every
                        // card but the last moved off screen and the last card's star shown. This
                        // keeps the result correct when skip ends the set early. It then posts the
                        // last phase.
                        @Override public void onAnimationEnd(Animator animation) {
                            tvPoints.setMaxPoints((int) finalizeMax);
                            tvPoints.setPoints((int) finalizeMax);
                            levelDrawable.setLevel(100);
                            tvPointsClampText.setAlpha(1f);

                            handler.obtainMessage(1, AnimationPhase.MSG_ENDED_LAST).sendToTarget();

                            int stackOrder3 = missions.size() - 1;
                            int currentStackOrder3 = 0;
                            for (Mission mission : missions) {
                                CardView stackedCard = (CardView) mContainer.findViewWithTag(mission.getId());
                                if (currentStackOrder3 < stackOrder3) {
                                    stackedCard.setTranslationX(finalTranslateToX);
                                } else {
                                    ImageView starFull = (ImageView) stackedCard.findViewById(R.id.iv_star_full);
                                    starFull.setVisibility(View.VISIBLE);
                                }

                                currentStackOrder3++;
                            }
                        }
                    });
                    animatorSet.start();
                    break;
                }

                case MSG_ENDED_LAST:
                    // Swaps skip for OK. With animatorSet null, a later skip and the check below
                    // have nothing to end.
                    mBtnSkip.setVisibility(View.GONE);
                    mBtnOk.setVisibility(View.VISIBLE);
                    mBtnOk.setOnClickListener(this);
                    animatorSet = null;
                    break;

                default:
                    break;
            }

            // After a skip, each newly started phase is ended at once. Its end listener posts the
            // next phase, so the chain moves forward message by message.
            if (animatorSet != null && animationSkipped) {
                animatorSet.end();
            }
        }

        return false;
    }

    /**
     * Inflates a card without attaching it, tags it with the mission id and gives it a stacking
     * rank. With 3 missions, order 0 gets rank 2, order 1 gets rank 1 and order 2 gets rank 0. On
     * Lollipop and later the elevation is stackMargin times that rank, so a margin of 4 gives 8, 4
     * and 0; earlier versions use stackMargin for every card. The same rank is stored under the
     * card_order tag.
     */
    private View createMissionCard(LayoutInflater inflater, ViewGroup container, Mission mission, int order, int stackOrder) {
        CardView card = (CardView) inflater.inflate(R.layout.dlg_missions_clear_item, container, false);
        TextView tvTitle = (TextView) card.findViewById(R.id.tv_mission_title);
        tvTitle.setText(mission.getTitle());
        TextView tvPoints = (TextView) card.findViewById(R.id.tv_points);
        tvPoints.setText(String.valueOf(mission.getReward().getAmount()));
        card.setTag(mission.getId());
        float maxElevation = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? stackMargin * (stackOrder - order - 1) : stackMargin;
        card.setMaxCardElevation(maxElevation);
        card.setCardElevation(maxElevation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).bottomMargin = (int) (4 * stackMargin);
        }
        card.setPreventCornerOverlap(false);
        // The card_order tag gets the same rank as the elevation: stackOrder - order - 1.
        card.setTag(R.id.card_order, stackOrder - order - 1);

        card.setDrawingCacheEnabled(true);
        // The drawing cache is enabled with an opaque white background colour.
        card.setDrawingCacheBackgroundColor(0xFFFFFFFF);

        return card;
    }

    private void skipAnimation() {

        if (animatorSet != null) {
            // Ending the set runs its end listener at once, which posts the next phase. The flag
            // is set before that message is handled, so the next phase ends too.
            animatorSet.end();
        }

        animationSkipped = true;
    }
}
