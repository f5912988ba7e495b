/*
 * Shows a dialog that celebrates completed missions with a chain of animations. onCreate collects
 * the missions from saved state or arguments and creates a Handler whose callback is this class.
 * onCreateView waits for the card list's first layout, fades in one card per mission, then posts
 * MSG_ENDED_EXPAND. handleMessage then runs each phase: it copies the cards into the outer
 * container and fans them out, moves the header up, counts each mission's points into one shared
 * counter, and finally swaps the skip button for OK. The animations field holds whichever set is
 * running, so skipping can end it and onDestroyView can cancel it.
 */
package app.checkin3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.MissionsClearDialogBinding;
import app.monitoring.triggers.AnalyticsScreenAware;
import app.mvp.base.MissionActivityBase;

import drawable.DotsDrawable;

import events.Screen;
import events.ScreenHolder;
import events.UserAction;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BaseMission;
import ht.spotlig.rcheck.api.model.Mission;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.CardLayout;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.textview.PointTextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissionsClearedDialog extends MissionActivityBase implements Handler.Callback, View.OnClickListener,
        AnalyticsScreenAware, ScreenHolder {

    // Puts the animated view on a hardware layer while its animation runs.
    private static final AnimatorListenerAdapter layerListener =
            new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(final Animator animation) {
                    // Only ObjectAnimators expose a target, so any other animator passes through
                    // with no layer change.
                    if (animation instanceof ObjectAnimator) {
                        final Object target = ((ObjectAnimator) animation).getTarget();
                        if (target instanceof View) {
                            ((View) target).setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    if (animation instanceof ObjectAnimator) {
                        final Object target = ((ObjectAnimator) animation).getTarget();
                        if (target instanceof View) {
                            ((View) target).setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    }
                }

                @Override
                public void onAnimationStart(final Animator animation) {
                    if (animation instanceof ObjectAnimator) {
                        final Object target = ((ObjectAnimator) animation).getTarget();
                        if (target instanceof View) {
                            ((View) target).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        }
                    }
                }
            };
    /**
     * Base unit for every timing below. For example, a card move takes 1400*3/5 = 840 ms, the
     * header move 1400*333/1000 = 466 ms, and each phase's start delay 1400/2 = 700 ms.
     */
    private final int durationMs = 1400;
    /**
     * The list order defines the stack: index 0 is the top card, with the highest elevation, and
     * its points are counted first.
     */
    private final List<Mission> missions = new ArrayList<>();
    private Handler handler;
    private AnimatorSet animations;
    /**
     * Once set it stays true, so every phase that starts later is ended as soon as it starts.
     */
    private boolean skipRequested;
    private MissionsClearDialogBinding binding;
    /**
     * Read from resources in onCreateView. Card elevations and fan-out offsets scale from it, so
     * it must be set before any card is created.
     */
    private float stackMargin;

    /**
     * Uses the animated fraction, which can pass 1 under the OvershootInterpolator, so the star
     * briefly grows beyond full size before settling.
     */
    private static void applyScale(final ImageView view, final ValueAnimator valueAnimator) {
        view.setScaleX(valueAnimator.getAnimatedFraction());
        view.setScaleY(valueAnimator.getAnimatedFraction());
    }

    /**
     * The mission id tag is how handleMessage finds each card later. With count 3, index 0 gets
     * elevation 2*stackMargin and index 2 gets 0, so earlier missions sit on top; card_order
     * stores the same values 2, 1, 0.
     */
    private View createMissionCard(final LayoutInflater inflater, final ViewGroup parent,
            final Mission mission, final int index, final int count) {
        final CardView card =
                (CardView) inflater.inflate(R.layout.dlg_missions_clear_item, parent, false);
        ((TextView) card.findViewById(R.id.tv_mission_title)).setText(
                mission.getTitle());
        ((TextView) card.findViewById(R.id.tv_points)).setText(
                String.valueOf(mission.getReward().getValue()));
        card.setTag(mission.getId());
        final float cardElevation = stackMargin * (count - index - 1);
        card.setMaxCardElevation(cardElevation);
        card.setCardElevation(cardElevation);
        ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).bottomMargin = (int) (stackMargin * 4);
        card.setPreventCornerOverlap(false);
        card.setTag(R.id.card_order, count - index - 1);
        card.setDrawingCacheEnabled(true);
        card.setDrawingCacheBackgroundColor(Color.WHITE);
        return card;
    }

    /**
     * The list is stored in the arguments as given. A null list would make onCreate throw when it
     * adds the arguments to missions.
     */
    public static MissionsClearedDialog newInstance(final ArrayList<Mission> missions) {
        final Bundle bundle = new Bundle();
        // onCreate reads this key only when no saved state under "mMissions" was restored.
        bundle.putParcelableArrayList("missions", missions);
        final MissionsClearedDialog dialog = new MissionsClearedDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * end() jumps the running set to its final values and fires its end listener, which posts the
     * next phase. The flag then makes handleMessage end that phase too, so the whole chain
     * finishes after a few message round trips.
     */
    private void skipAnimations() {
        if (animations != null) {
            animations.end();
        }
        skipRequested = true;
    }

    /**
     * Listeners are removed before cancel, because cancel also fires onAnimationEnd, which would
     * post another phase. Any pending phase messages are then dropped and the binding is released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animations != null) {
            animations.removeAllListeners();
            animations.cancel();
            animations = null;
        }
        handler.removeMessages(1);
        binding = null;
    }

    /**
     * Reports an open action of type mission for this screen, passing the flag under the retrigger
     * key.
     */
    @Override
    public void retrigger(final boolean buggyTriggerReported) {
        final Bundle requestParameters = new Bundle();
        final Map<String, String> actionParams = new HashMap<String, String>();
        actionParams.put("type", "mission");
        requestParameters.putBoolean("triggerDelegator#retrigger", buggyTriggerReported);
        tracker.trackAction(getScreen(), UserAction.OPEN, "Success", actionParams, requestParameters);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no missions there is nothing to animate, so dismiss is called straight away.
        if (missions.isEmpty()) {
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses a different key from the creation arguments. onCreate reads this one first.
        outState.putParcelableArrayList("mMissions", new ArrayList<>(missions));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the dialog reports again with the flag false.
        retrigger(false);
    }

    // Runs the animation steps in order: expand the stack, move it to the top, then count the points.
    @Override
    public boolean handleMessage(final Message msg) {
        // A message can arrive after the fragment has left its activity; returning here ends the
        // chain without posting another phase.
        if (getActivity() == null || isDetached()) {
            return false;
        }
        final ViewGroup parent = binding.container;
        // Code 1 is the only message code this class posts.
        if (msg.what == 1) {
            final AnimationStep step = (AnimationStep) msg.obj;
            switch (step) {
                case MSG_ENDED_EXPAND:

                    // Hides each card in the list and puts a fresh copy at the same on-screen spot
                    // in the outer container, then fans the copies down while the header moves up.
                    animations = new AnimatorSet();
                    final Collection<Animator> animators = new ArrayList<>();
                    final int listSize = missions.size();
                    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    // Runs from last to first, so the top card, index 0, is added last and is
                    // drawn above the others.
                    for (int i = listSize - 1; i >= 0; i--) {
                        final Mission baseMission = missions.get(i);
                        final View cardList = binding.clearList.cardLayout;
                        // Relies on the card added in onCreateView for this mission id; a missing card would
                        // throw here.
                        final CardView current = cardList.findViewWithTag(
                                baseMission.getId());
                        current.setVisibility(View.INVISIBLE);
                        final View newCard =
                                createMissionCard(inflater, parent, baseMission, i, listSize);
                        // Adds up the offsets of the card's nested parents so the copy starts
                        // exactly over the hidden original.
                        newCard.setTranslationY(
                                -parent.getPaddingTop() + binding.clearList.clearListContainer.getTop()
                                        + cardList.getTop() + current.getTop());
                        parent.addView(newCard);

                        // With a stackMargin of 10, card 2 ends at title height + 20^1.3, about 49
                        // px, and starts after sqrt(20000) = 141 ms. Card 0 lands at the title
                        // height with no delay.
                        final float m = i * stackMargin;
                        final Animator moveAnim = ObjectAnimator.ofFloat(newCard, "translationY",
                                binding.clearList.clearListTitle.getHeight() + (float) Math.pow(m, 1.3))
                                .setDuration(durationMs * 3 / 5l);
                        moveAnim.addListener(layerListener);
                        moveAnim.setStartDelay((int) Math.sqrt(i * 10000));
                        animators.add(moveAnim);
                    }
                    final View title = binding.clearList.clearListContainer;
                    // Moves the header up by its container's top minus that container's top
                    // padding, leaving half of the parent's top padding above it.
                    final float finalY =
                            -title.getTop() + title.getPaddingTop() + parent.getPaddingTop() / 2F;
                    final TextView header = binding.clearList.clearListTitle;
                    final long headerMoveDuration = durationMs * 333 / 1000l;
                    final Animator headerAnim =
                            ObjectAnimator.ofFloat(header, "translationY", finalY)
                                    .setDuration(headerMoveDuration);
                    headerAnim.addListener(layerListener);
                    animators.add(headerAnim);
                    animations.playTogether(animators);
                    animations.addListener(new AnimatorListenerAdapter() {

                        private void moveToTop(final TextView header,
                                final ViewGroup parent) {
                            ((ViewGroup) header.getParent()).removeView(header);
                            parent.addView(header, 0);
                            header.setTranslationY(-parent.getPaddingTop() / 2F);
                        }

                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            // Posted so the re-parenting happens after this animation callback has
                            // returned.
                            header.post(new Runnable() {
                                @Override
                                public void run() {
                                    moveToTop(header, parent);
                                }
                            });
                            // Removes the hidden originals, so later findViewWithTag lookups on
                            // the container find only the copies.
                            binding.clearList.cardLayout.removeAllViews();
                            handler.obtainMessage(1, AnimationStep.MSG_ENDED_STACK_TOP)
                                    .sendToTarget();
                        }
                    });
                    animations.setStartDelay(durationMs / 2l);
                    animations.start();
                    break;
                case MSG_ENDED_STACK_TOP:

                    final int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
                    animations = new AnimatorSet();
                    final List<Animator> starAnimations = new ArrayList<>();
                    final View starHeader = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.dlg_missions_clear_center, parent, false);
                    // The top card is found by its mission id. If it is missing, this phase stops
                    // and no further message is posted.
                    final View firstCard = parent.findViewWithTag(missions.get(0).getId());
                    if (firstCard == null) {
                        break;
                    }
                    // Places the points header just below the top card's bottom edge, counting its
                    // fan-out translation.
                    final int cardTop =
                            firstCard.getTop() + (int) firstCard.getTranslationY() + firstCard
                                    .getHeight();
                    ((ViewGroup.MarginLayoutParams) starHeader.getLayoutParams()).topMargin = cardTop;
                    final PointTextView tvPoints = starHeader
                            .findViewById(R.id.tv_points);
                    final TextView tvAwardedPoints = starHeader
                            .findViewById(R.id.tv_awarded_points_label);
                    final DotsDrawable dots = new DotsDrawable(parent.getContext(), 8);
                    tvPoints.setBackgroundDrawable(dots);
                    final TextView tvRewardType = starHeader
                            .findViewById(R.id.tv_reward_type_label);
                    parent.addView(starHeader);
                    final int lastIndex = missions.size() - 1;
                    int i = 0;
                    int totalPoints = 0;
                    for (final Mission baseMission : missions) {
                        // The reward value is cast to int, so any fraction is dropped before
                        // summing.
                        final int points = (int) baseMission.getReward().getValue();
                        final CardView card =
                                parent.findViewWithTag(baseMission.getId());
                        final ImageView fullStar =
                                card.findViewById(R.id.iv_star_full);
                        final AnimatorSet cardAnimation = new AnimatorSet();
                        // totalPoints += points is evaluated as the end argument, so each mission
                        // counts up from the running total. With rewards of 30 and 50, the counter
                        // runs 0 to 30, then 30 to 80.
                        final Animator pointAnimator =
                                ObjectAnimator.ofInt(tvPoints, "points", totalPoints,
                                        totalPoints += points).setDuration(durationMs);
                        pointAnimator.addListener(layerListener);
                        // The dot ring refills from 0 to 100 for every mission, restarting each
                        // time.
                        final Animator level = ObjectAnimator.ofInt(dots, "level", 0, 100)
                                .setDuration(durationMs);
                        final Animator alpha = ObjectAnimator.ofFloat(tvAwardedPoints, "alpha", 0F,
                                1F).setDuration(durationMs);
                        alpha.addListener(layerListener);
                        final ValueAnimator scale = ValueAnimator.ofFloat(0, 1);
                        // The star scales in over 1400*3/8 = 525 ms, after a delay of 0.625*1400 =
                        // 875 ms.
                        final ValueAnimator starFullAnimator = scale.setDuration(durationMs * 3 / 8);
                        pointAnimator.setInterpolator(new DecelerateInterpolator());
                        level.setInterpolator(new DecelerateInterpolator());
                        starFullAnimator.setInterpolator(new OvershootInterpolator(3));
                        starFullAnimator.setStartDelay((long) (0.625f * durationMs));
                        starFullAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                fullStar.setVisibility(View.VISIBLE);
                            }
                        });
                        starFullAnimator.addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        applyScale(fullStar, animation);
                                    }
                                });
                        final AnimatorSet.Builder playTogether = cardAnimation.play(pointAnimator)
                                .with(level).with(alpha).with(starFullAnimator);
                        // Every card except the last slides off to the right after its points are
                        // counted, uncovering the next card; the last card stays in place.
                        if (i < lastIndex) {
                            final Animator cardMoveAnimation =
                                    ObjectAnimator.ofFloat(card, "translationX", screenWidth)
                                            .setDuration(durationMs / 2L);
                            cardMoveAnimation.addListener(layerListener);
                            cardMoveAnimation.setInterpolator(new AccelerateInterpolator());
                            playTogether.before(cardMoveAnimation);
                        }
                        cardAnimation.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(final Animator animation) {
                                // The label is set when this mission's set starts, so it shows the
                                // type of the reward being counted.
                                switch (baseMission.getReward().getType()) {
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
                        starAnimations.add(cardAnimation);
                        i++;
                    }

                    // The counter's maximum is at least 100 while counting. A total of 40 gives a
                    // maximum of 100 during the run; the end listener then sets it to 40.
                    tvPoints.setMaxPoints(Math.max(totalPoints, 100));

                    animations.setStartDelay(durationMs / 2l);
                    // Each mission's set starts only after the previous one finishes.
                    animations.playSequentially(starAnimations);
                    final int finalTotalPoints = totalPoints;
                    animations.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            // Sets every final value directly, so the end state is the same when
                            // the set is ended early by skip or cancelled.
                            tvPoints.setMaxPoints(finalTotalPoints);
                            tvPoints.setPoints(finalTotalPoints);

                            dots.setLevel(100);
                            tvAwardedPoints.setAlpha(1F);
                            handler.obtainMessage(1, AnimationStep.MSG_ENDED_LAST).sendToTarget();
                            final int lastIndex = missions.size() - 1;
                            int i = 0;
                            // Cards other than the last are placed off screen and the last card's
                            // star is shown, matching what a full run leaves.
                            for (final BaseMission baseMission : missions) {
                                final CardView card =
                                        parent.findViewWithTag(baseMission.getId());
                                if (i < lastIndex) {
                                    card.setTranslationX(screenWidth);
                                } else {
                                    card.findViewById(R.id.iv_star_full)
                                            .setVisibility(View.VISIBLE);
                                }
                                i++;
                            }
                        }
                    });
                    animations.start();
                    break;
                case MSG_ENDED_LAST:

                    // The skip button is swapped for OK. Clearing animations makes the skip check
                    // below do nothing.
                    binding.skipButton.setVisibility(View.GONE);
                    binding.okButton.setVisibility(View.VISIBLE);
                    binding.okButton.setOnClickListener(this);
                    animations = null;
                    break;
            }
            // A skip requested earlier also applies to each newly started phase, ending it at
            // once.
            if (animations != null && skipRequested) {
                animations.end();
            }
        }
        return false;
    }

    @Override
    public Screen getScreen() {
        return Screen.CHECKIN;
    }

    @Override
    public void onClick(final View view) {
        // Only the OK and skip buttons register this class as their listener.
        final int id = view.getId();
        if (id == R.id.btn_ok) {
            dismiss();
        } else if (id == R.id.btn_skip) {
            skipAnimations();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Completion is passed to the watcher only when shouldNotifyCompletion allows it.
        if (shouldNotifyCompletion()) {
            activityWatcher.onComplete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so a re-created instance never keeps entries from before.
        missions.clear();
        if (savedInstanceState != null) {
            final ArrayList<Mission> savedMissions =
                    savedInstanceState.getParcelableArrayList("mMissions");
            if (savedMissions != null) {
                missions.addAll(savedMissions);
            }
        }
        final Bundle arguments = getArguments();
        // The arguments are only used when no missions were restored, so they are not added twice.
        if (arguments != null && missions.isEmpty()) {
            missions.addAll(arguments.getParcelableArrayList("missions"));
        }
        // Created in onCreate on the current thread's looper, so handleMessage runs on that
        // thread.
        handler = new Handler(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        binding = MissionsClearDialogBinding.inflate(inflater, container, false);

        final LinearLayout view = binding.getRoot();

        stackMargin = getResources().getDimension(R.dimen.mission_stack_margin);

        binding.skipButton.setVisibility(View.GONE);

        final CardLayout cardList = binding.clearList.cardLayout;
        // Cards are added on the first layout pass, once the list is laid out. The listener
        // removes itself so this happens only once.
        cardList.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        cardList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        final LayoutInflater inflater = LayoutInflater.from(cardList.getContext());
                        final int listSize = missions.size();
                        final List<Animator> cardAnimations = new ArrayList<>();
                        int i = 0;
                        for (final Mission baseMission : missions) {
                            final View card =
                                    createMissionCard(inflater, cardList, baseMission, i, listSize);
                            card.setAlpha(0F);
                            cardList.addView(card);
                            // Each fade takes 700 ms and the fades play one after another, so
                            // three missions take 2.1 s.
                            cardAnimations.add(ObjectAnimator.ofFloat(card, "alpha", 1F)
                                    .setDuration(durationMs * 1 / 2L));
                            i++;
                        }
                        animations = new AnimatorSet();
                        animations.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                // Skip only becomes available once every card has faded in.
                                binding.skipButton.setVisibility(View.VISIBLE);
                                binding.skipButton.setOnClickListener(MissionsClearedDialog.this);
                                handler.obtainMessage(1,
                                        AnimationStep.MSG_ENDED_EXPAND).sendToTarget();
                            }
                        });
                        animations.playSequentially(cardAnimations);
                        animations.start();
                    }
                });
        return view;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.ThemeOverlay_RakutenCheck_MissionsCleared;
    }

    /**
     * Payloads for message code 1, one per finished phase, in the order handleMessage moves
     * through them.
     */
    private enum AnimationStep {
        MSG_ENDED_EXPAND, MSG_ENDED_STACK_TOP, MSG_ENDED_LAST
    }
}
