/*
 * Shows a full-screen dialog fragment that reveals a bonus ticket in staged animations, driven by
 * a BonusTicketIssuePresenter built from the fragment's Parcelable arguments. The presenter is
 * started in onStart and finished in onStop. showTicket receives a ticket, an opaque animation
 * state, the current IssueStep and a progress value. It fills the texts and ticket image, waits
 * for a remote image when one is set, then on the next pre-draw snaps the views to that step's
 * pose at that progress and builds a chain for the rest of the step. The callback on each chain
 * asks the presenter for the next IssueStep from 0. The last step waits for a tap that requests
 * END. Views bound by ButterKnife, star views made after first layout and the animator field are
 * shared by these paths, and lifecycle callbacks clear them.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.issue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.d.a.a.a_2;
import com.d.a.a.b_2;
import com.d.a.a.c_2;
import com.g.c.e_2;
import com.g.c.u;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseDialogFragment;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.mvp.contract.BonusTicketIssueView;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketIssuePresenter;
import ht.spotlig.rcheck.util.NumberFormats;

public abstract class BonusTicketIssueDialogImpl
        extends BaseDialogFragment<BonusTicketIssuePresenter>
        implements ComponentProvider, BonusTicketIssueView {
    /**
     * Root of the inflated layout; its background color steps from black_a20 through black_a50 to
     * black_a80 as the steps advance.
     */
    @BindView
    View mDlgRoot;

    /**
     * Block holding the type label and description; the first global layout shifts it down toward
     * the ticket image.
     */
    @BindView
    View mTextArea;

    @BindView
    TextView mTvBonusTicketTypeLabel;

    @BindView
    TextView mTvBonusTicketDescription;

    @BindView
    Button mBtnGetReward;

    @BindView
    ImageView mIvTicket;

    @BindView
    ImageView mIvTicketBgGlitter;

    @BindView
    ImageView mIvTicketBg;

    /**
     * Container for star views created at runtime; each child carries its StarParams as its view
     * tag, which the step 3 and step 4 code read back.
     */
    @BindView
    ViewGroup mStarsFrame;

    /**
     * Non-null only between onCreateView and onDestroyView. ButterKnife's unbind nulls the bound
     * fields, which is why the delayed callbacks below check mIvTicket for null.
     */
    Unbinder unbinder = null;

    /**
     * Turns the Parcelable from readArguments back into presenter Parameters; a null Parcelable
     * yields a null presenter through buildPresenter.
     */
    @Override
    protected BonusTicketIssuePresenter createPresenter(Parcelable presenterParameters) {
        return buildPresenter((BonusTicketIssuePresenter.Parameters) presenterParameters);
    }

    @Override
    protected Parcelable readArguments(Bundle args) {
        return getParameters(args);
    }

    @Override
    protected int getThemeResId() {
        return R.style.Theme_Rcheck_Dialog_FullScreen;
    }

    /**
     * Back presses and outside touches can't close the dialog, so it only goes away through
     * onTicketClosed or the image callback that dismisses.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

    /**
     * Views start hidden so nothing shows before the first step runnable sets their visibility and
     * pose.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bonus_ticket_issue_dlg, container, false);
        unbinder = ButterKnife.bind(this, root);

        hideViews();

        return root;
    }

    /**
     * The presenter is started before the layout listener is added, and that listener later calls
     * showItems on it, so getPresenter() must be non-null by then.
     */
    @Override
    public void onStart() {
        super.onStart();
        getPresenter().start();
        addStarsLayoutListener();
    }

    /**
     * Both listener slots on the running chain are cleared first, so the callback from
     * animateTicketIn, which would push the presenter to the next step, is detached before c() is
     * called and the field is dropped.
     */
    @Override
    public void onStop() {
        getPresenter().finish();

        if (animator != null) {
            animator.a((b_2.a_2) null);
            animator.a((b_2.b_3) null);
            animator.c();
            animator = null;
        }

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        super.onDestroyView();
    }

    /**
     * The state must be the TicketAnimationState handed to showItems in the layout listener; any
     * other type fails the cast with a ClassCastException.
     */
    @Override
    public void showTicket(BonusTicket ticket, String serverUrl, Object state, BonusTicketIssuePresenter.Parameters.IssueStep step, float progress) {
        showTicketDetails(ticket, serverUrl, (TicketAnimations.TicketAnimationState) state, step, progress);
    }

    /**
     * dismissAllowingStateLoss lets this run even after the host has saved its state, accepting
     * that the dismissal may not be restored.
     */
    @Override
    public void onTicketClosed(BonusTicket ticket) {
        dismissAllowingStateLoss();
    }

    /**
     * The hosting activity must implement ComponentProvider; any other activity throws
     * ClassCastException here.
     */
    @Override
    public AppComponent getComponent() {
        return ((ComponentProvider) getActivity()).getComponent();
    }

    /**
     * Null parameters (no arguments or no Parameters in them) produce a null presenter instead of
     * going through the factory.
     */
    protected BonusTicketIssuePresenter buildPresenter(BonusTicketIssuePresenter.Parameters params) {
        return (params == null) ? null : getComponent().getPresenterFactory().createBonusTicketIssuePresenter(params);
    }

    protected BonusTicketIssuePresenter.Parameters getParameters(Bundle args) {
        return (args != null) ? AppUtils.getParcelable(args, BonusTicketIssuePresenter.Parameters.class) : null;
    }

    private void hideViews() {
        mTvBonusTicketTypeLabel.setVisibility(View.INVISIBLE);
        mTvBonusTicketDescription.setVisibility(View.INVISIBLE);
        mIvTicket.setVisibility(View.INVISIBLE);
        mIvTicketBg.setVisibility(View.INVISIBLE);
        mIvTicketBgGlitter.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs once after the first layout, when view sizes are known. It positions the text area,
     * creates the shared animation state and builds one star view per StarParams.
     */
    private void addStarsLayoutListener() {
        mIvTicket.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The view may already be unbound if layout fires after onDestroyView.
                if (mIvTicket == null) {
                    return;
                }

                // Centers the text block in the gap above the ticket image, never moving it up.
                // Example: ticket top 600, padding bottom 20, height 300 gives (600 - 20 - 300) /
                // 2 = 140; if the ticket top were 250 the result would be negative and clamps to
                // 0. The division is on ints, so odd gaps round toward zero.
                mTextArea.setTranslationY(Math.max(0,
                                (mIvTicket.getTop() - mTextArea.getPaddingBottom() - mTextArea.getHeight())
                                        / 2));

                // Removed right away so later layout passes don't re-run the star setup.
                mIvTicket.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                mBtnGetReward.setVisibility(View.GONE);

                // A fresh state is created and passed to the presenter. The loop below then reads
                // its stars list, so the star views follow whatever showItems leaves in it.
                final TicketAnimations.TicketAnimationState state = new TicketAnimations.TicketAnimationState();
                getPresenter().showItems(state);

                // onStart can run again after onStop, so old stars are removed rather than added
                // twice.
                mStarsFrame.removeAllViews();
                for (TicketAnimations.StarParams p : state.stars) {
                    ImageView star = new AppCompatImageView(getActivity());
                    // The tag keeps the star's angle, distance and scale for the step 3 animator
                    // and step 4 runnable.
                    star.setTag(p);
                    star.setAdjustViewBounds(true);
                    star.setScaleType(ImageView.ScaleType.CENTER);
                    star.setImageResource(R.drawable.ic_bonus_ticket_ticket_star);
                    // Stars start invisible and collapsed at the frame's center; step 3 grows and
                    // moves them outward.
                    star.setScaleX(0);
                    star.setScaleY(0);
                    star.setAlpha(0);
                    FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    lps.gravity = Gravity.CENTER;
                    mStarsFrame.addView(star, lps);
                }
            }
        });
    }

    /**
     * Picks the runnable that snaps views to the pose for a step at a given progress; END and any
     * other step get null, so nothing is applied before the animator switch.
     */
    private Runnable getStepRunnable(final TicketAnimations.TicketAnimationState state,
                                     final BonusTicketIssuePresenter.Parameters.IssueStep step,
                                     final float progress) {
        switch (step) {
            case STEP_1:
                return buildStep1Runnable(state, progress);

            case STEP_2:
                return buildStep2Runnable(state, progress);

            case STEP_3:
                return buildStep3Runnable(state, progress);

            case STEP_4:
                return buildStep4Runnable(state, progress);

            default:
                return null;
        }
    }

    /**
     * Type defaults are applied first: a lottery ticket shows its max points when positive,
     * otherwise a generic description. A non-empty title or description from the ticket then
     * overrides them. The title still goes through the same label format string.
     */
    private void showTicketDetails(final BonusTicket ticket, final String serverUrl,
                                   final TicketAnimations.TicketAnimationState state,
                                   final BonusTicketIssuePresenter.Parameters.IssueStep step,
                                   final float progress) {
        switch (ticket.getType()) {
            case LOTTERY:
                mTvBonusTicketTypeLabel.setText(
                        getString(
                                R.string.bonus_ticket_issue_type_label,
                                getString(R.string.bonus_tickets_item_type_lottery_title)));
                mIvTicket.setImageResource(R.drawable.bonus_ticket_type_lottery);
                // Zero or negative max points fall back to the description without a number.
                if (ticket.getLotteryMaxPoints() > 0L) {
                    mTvBonusTicketDescription.setText(
                            getString(
                                    R.string.bonus_tickets_item_type_lottery_max_points_description,
                                    NumberFormats.format(ticket.getLotteryMaxPoints())));
                } else {
                    mTvBonusTicketDescription.setText(R.string.bonus_tickets_item_type_lottery_description);
                }
                break;

            case POINTS:
                mIvTicket.setImageResource(R.drawable.bonus_ticket_type_2xpoints);
                mTvBonusTicketTypeLabel.setText(
                        getString(
                                R.string.bonus_ticket_issue_type_label,
                                getString(R.string.bonus_tickets_item_type_points_title)));
                mTvBonusTicketDescription.setText(getString(R.string.bonus_tickets_item_type_points_description));
                break;

            default:
                break;
        }

        if (!TextUtils.isEmpty(ticket.getTitle())) {
            mTvBonusTicketTypeLabel.setText(
                    getString(
                            R.string.bonus_ticket_issue_type_label,
                            ticket.getTitle()));
        }
        if (!TextUtils.isEmpty(ticket.getDescription())) {
            mTvBonusTicketDescription.setText(ticket.getDescription());
        }

        // With an image URL, the entrance waits for the image callback; without one it starts
        // straight away.
        if (!TextUtils.isEmpty(ticket.getImageUrl())) {
            // The first method clears the tag and starts the entrance; the second clears it and
            // dismisses the dialog, so the ticket never animates in without its image in that
            // path.
            e_2 callback = new e_2() {
                @Override
                public void a() {
                    if (mIvTicket != null) {
                        mIvTicket.setTag(null);
                    }

                    animateTicketIn(state, step, progress);
                }

                @Override
                public void b() {
                    if (mIvTicket != null) {
                        mIvTicket.setTag(null);
                    }

                    dismissAllowingStateLoss();
                }
            };

            // The view's tag holds the callback until either callback method clears it.
            mIvTicket.setTag(callback);

            // The URL is built from serverUrl and the ticket's relative image URL via
            // AppUtils.buildUrl before being passed on with the target view and callback.
            u.a(getActivity())
                    .a(AppUtils.buildUrl(serverUrl, ticket.getImageUrl()))
                    .a()
                    .a(mIvTicket, callback);
        } else {
            animateTicketIn(state, step, progress);
        }
    }

    /**
     * Waits for the next pre-draw so sizes and the image are in place. It then applies the step's
     * static pose for the given progress and starts a chain that runs from that progress to the
     * step's end. This lets a step resume mid-way, for example after a restart.
     */
    private void animateTicketIn(final TicketAnimations.TicketAnimationState state,
                                 final BonusTicketIssuePresenter.Parameters.IssueStep step,
                                 final float progress) {
        if (mIvTicket != null) {
            mIvTicket.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // continue one-shot initialization
                    if (mIvTicket == null) {
                        return false;
                    }

                    // One-shot: removed before any work so later frames don't restart the step.
                    mIvTicket.getViewTreeObserver().removeOnPreDrawListener(this);

                    Runnable runnable = getStepRunnable(state, step, progress);
                    if (runnable != null) {
                        runnable.run();
                    }

                    final a_2 animator;
                    switch (step) {
                        case STEP_1:
                            animator = buildStep1Animator(state, progress);
                            break;
                        case STEP_2:
                            animator = buildStep2Animator(state, progress);
                            break;
                        case STEP_3:
                            animator = buildStep3Animator(state, progress);
                            break;
                        case STEP_4:
                            animator = buildStep4Animator(state, progress);
                            break;
                        // END builds no chain; the presenter is asked to retry and this frame is
                        // skipped.
                        case END:
                            getPresenter().retry();
                            return false;
                        default:
                            return false;
                    }

                    // The callback detaches itself from the stored chain and clears the field. It
                    // then requests the enum constant right after the current step, starting at
                    // progress 0, so IssueStep's declaration order defines the sequence.
                    BonusTicketIssueDialogImpl.this.animator = animator.a(new b_2.b_3() {
                        @Override
                        public void a() {
                            if (BonusTicketIssueDialogImpl.this.animator != null) {
                                BonusTicketIssueDialogImpl.this.animator.a((b_2.a_2) null);
                                BonusTicketIssueDialogImpl.this.animator.a((b_2.b_3) null);
                                BonusTicketIssueDialogImpl.this.animator = null;
                            }
                            BonusTicketIssuePresenter presenter = getPresenter();
                            if (presenter != null) {
                                presenter.animateStep(
                                        state,
                                        BonusTicketIssuePresenter.Parameters.IssueStep.values()[step.ordinal() + 1],
                                        0f);
                            }
                        }
                    }).d();

                    // Returning true lets the frame draw with the pose just applied.
                    return true;
                }
            });
        }
    }

    /**
     * Pose for step 1 at the given progress: all three ticket layers are scaled by state.scale of
     * the step curve, alphas are taken from the step-1 curves, and the background clip is
     * interpolated between clip(0f) and clip(1f) at progress. Texts and button stay hidden.
     */
    private Runnable buildStep1Runnable(final TicketAnimations.TicketAnimationState state, final float progress) {
        return new Runnable() {
            @Override
            public void run() {
                mDlgRoot.setBackgroundResource(R.color.black_a20);

                mIvTicketBgGlitter.setScaleX(
                        state.scale(
                                TicketAnimations.Step1Animations.Step1Interpolators.scale(progress)));
                mIvTicketBgGlitter.setScaleY(
                        state.scale(
                                TicketAnimations.Step1Animations.Step1Interpolators.scale(progress)));
                mIvTicketBg.setScaleX(
                        state.scale(
                                TicketAnimations.Step1Animations.Step1Interpolators.scale(progress)));
                mIvTicketBg.setScaleY(
                        state.scale(
                                TicketAnimations.Step1Animations.Step1Interpolators.scale(progress)));
                mIvTicket.setScaleX(
                        state.scale(
                                TicketAnimations.Step1Animations.Step1Interpolators.scale(progress)));
                mIvTicket.setScaleY(
                        state.scale(
                                TicketAnimations.Step1Animations.Step1Interpolators.scale(progress)));

                mIvTicketBgGlitter.setAlpha(TicketAnimations.Step1Animations.Step1Interpolators.glitterAlpha(progress));
                mIvTicketBg.setAlpha(TicketAnimations.Step1Animations.Step1Interpolators.backgroundAlpha(progress));
                mIvTicket.setAlpha(TicketAnimations.Step1Animations.Step1Interpolators.ticketAlpha(progress));

                ViewCompat.setClipBounds(
                        mIvTicketBg,
                        TicketAnimations.TicketMotionPaths.clipBounds(
                                mIvTicketBg,
                                mIvTicket,
                                TicketAnimations.Step1Animations.Step1Interpolators.clip(0f),
                                TicketAnimations.Step1Animations.Step1Interpolators.clip(1f),
                                progress));

                mBtnGetReward.setVisibility(View.INVISIBLE);
                mTvBonusTicketTypeLabel.setVisibility(View.INVISIBLE);
                mTvBonusTicketDescription.setVisibility(View.INVISIBLE);
                mIvTicketBgGlitter.setVisibility(View.VISIBLE);
                mIvTicketBg.setVisibility(View.VISIBLE);
                mIvTicket.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Each target is the step-1 curve evaluated at 1f, the step's end. The root color runs from
     * black_a20 to black_a50 and the clip runs from clip(progress) to clip(1f), both starting at
     * the current progress. Duration and start delay are both derived from progress, so a resumed
     * step takes its remaining share.
     */
    private a_2 buildStep1Animator(final TicketAnimations.TicketAnimationState state, final float progress) {
        return c_2
                .a(mIvTicket)
                .d(TicketAnimations.Step1Animations.Step1Interpolators.ticketAlpha(1f))
                .a(mDlgRoot)
                .a(
                        TicketAnimations.BackgroundColorEvaluator.create(
                                ContextCompat.getColor(getActivity(), R.color.black_a20),
                                ContextCompat.getColor(getActivity(), R.color.black_a50)),
                        progress,
                        1f)
                .a(mIvTicketBg)
                .d(TicketAnimations.Step1Animations.Step1Interpolators.backgroundAlpha(1f))
                .a(
                        TicketAnimations.TicketMotionPaths.clipUpdater(mIvTicket),
                        TicketAnimations.Step1Animations.Step1Interpolators.clip(progress),
                        TicketAnimations.Step1Animations.Step1Interpolators.clip(1f))
                .a(mIvTicketBgGlitter)
                .d(TicketAnimations.Step1Animations.Step1Interpolators.glitterAlpha(1f))
                .a(mIvTicket, mIvTicketBg)
                .g(
                        state.scale(
                                TicketAnimations.Step1Animations.Step1Interpolators.scale(1f)))
                .a(TicketAnimations.Step1Animations.Step1Interpolators.INTERPOLATOR)
                .a(TicketAnimations.Step1Animations.Step1Interpolators.duration(progress))
                .b(TicketAnimations.Step1Animations.Step1Interpolators.startDelay(progress));
    }

    /**
     * Same pose logic as step 1 with the step-2 curves; the root background is set to black_a50,
     * where step 1's color range ended.
     */
    private Runnable buildStep2Runnable(final TicketAnimations.TicketAnimationState state, final float progress) {
        return new Runnable() {
            @Override
            public void run() {
                mIvTicketBgGlitter.setScaleX(
                        state.scale(
                                TicketAnimations.Step2Animations.Step2Interpolators.scale(progress)));
                mIvTicketBgGlitter.setScaleY(
                        state.scale(
                                TicketAnimations.Step2Animations.Step2Interpolators.scale(progress)));
                mIvTicketBg.setScaleX(
                        state.scale(
                                TicketAnimations.Step2Animations.Step2Interpolators.scale(progress)));
                mIvTicketBg.setScaleY(
                        state.scale(
                                TicketAnimations.Step2Animations.Step2Interpolators.scale(progress)));
                mIvTicket.setScaleX(
                        state.scale(
                                TicketAnimations.Step2Animations.Step2Interpolators.scale(progress)));
                mIvTicket.setScaleY(
                        state.scale(
                                TicketAnimations.Step2Animations.Step2Interpolators.scale(progress)));

                mIvTicketBgGlitter.setAlpha(TicketAnimations.Step2Animations.Step2Interpolators.glitterAlpha(progress));
                mIvTicketBg.setAlpha(TicketAnimations.Step2Animations.Step2Interpolators.backgroundAlpha(progress));
                mIvTicket.setAlpha(TicketAnimations.Step2Animations.Step2Interpolators.ticketAlpha(progress));

                ViewCompat.setClipBounds(
                        mIvTicketBg,
                        TicketAnimations.TicketMotionPaths.clipBounds(
                                mIvTicketBg,
                                mIvTicket,
                                TicketAnimations.Step2Animations.Step2Interpolators.clip(0f),
                                TicketAnimations.Step2Animations.Step2Interpolators.clip(1f),
                                progress));

                mBtnGetReward.setVisibility(View.INVISIBLE);
                mTvBonusTicketTypeLabel.setVisibility(View.INVISIBLE);
                mTvBonusTicketDescription.setVisibility(View.INVISIBLE);
                mIvTicketBgGlitter.setVisibility(View.VISIBLE);
                mIvTicketBg.setVisibility(View.VISIBLE);
                mIvTicket.setVisibility(View.VISIBLE);

                mDlgRoot.setBackgroundResource(R.color.black_a50);
            }
        };
    }

    /**
     * Mirrors step 1 with the step-2 curves: the color goes from black_a50 to black_a80, a
     * separate clip interpolator is supplied, and the glitter layer is included in the scale group
     * this time.
     */
    private a_2 buildStep2Animator(final TicketAnimations.TicketAnimationState state, final float progress) {
        return c_2
                .a(mIvTicket)
                .d(TicketAnimations.Step2Animations.Step2Interpolators.ticketAlpha(1f))
                .a(mDlgRoot)
                .a(
                        TicketAnimations.BackgroundColorEvaluator.create(
                                ContextCompat.getColor(getActivity(), R.color.black_a50),
                                ContextCompat.getColor(getActivity(), R.color.black_a80)),
                        progress,
                        1f)
                .a(mIvTicketBg)
                .d(TicketAnimations.Step2Animations.Step2Interpolators.backgroundAlpha(1f))
                .a(
                        TicketAnimations.TicketMotionPaths.clipUpdater(mIvTicket),
                        TicketAnimations.Step2Animations.Step2Interpolators.clip(progress),
                        TicketAnimations.Step2Animations.Step2Interpolators.clip(1f))
                .a(TicketAnimations.Step2Animations.Step2Interpolators.clipInterpolator())
                .a(mIvTicketBgGlitter)
                .d(TicketAnimations.Step2Animations.Step2Interpolators.glitterAlpha(1f))
                .a(mIvTicket, mIvTicketBg, mIvTicketBgGlitter)
                .g(
                        state.scale(
                                TicketAnimations.Step2Animations.Step2Interpolators.scale(1f)))
                .a(TicketAnimations.Step2Animations.Step2Interpolators.INTERPOLATOR)
                .a(TicketAnimations.Step2Animations.Step2Interpolators.duration(progress));
    }

    /**
     * Start pose for step 3: the clip is removed, the label and button become visible at alpha 0
     * so the chain can fade them in, the description stays hidden, and every star is reset to zero
     * scale and alpha.
     */
    private Runnable buildStep3Runnable(final TicketAnimations.TicketAnimationState state, final float progress) {
        return new Runnable() {
            @Override
            public void run() {
                mIvTicketBgGlitter.setScaleX(
                        state.scale(
                                TicketAnimations.Step3Animations.Step3Interpolators.scale(progress)));
                mIvTicketBgGlitter.setScaleY(
                        state.scale(
                                TicketAnimations.Step3Animations.Step3Interpolators.scale(progress)));
                mIvTicketBg.setScaleX(
                        state.scale(
                                TicketAnimations.Step3Animations.Step3Interpolators.scale(progress)));
                mIvTicketBg.setScaleY(
                        state.scale(
                                TicketAnimations.Step3Animations.Step3Interpolators.scale(progress)));
                mIvTicket.setScaleX(
                        state.scale(
                                TicketAnimations.Step3Animations.Step3Interpolators.scale(progress)));
                mIvTicket.setScaleY(
                        state.scale(
                                TicketAnimations.Step3Animations.Step3Interpolators.scale(progress)));

                mIvTicketBg.setAlpha(TicketAnimations.Step3Animations.Step3Interpolators.backgroundAlpha(progress));
                mIvTicketBgGlitter.setAlpha(1f);
                mIvTicket.setAlpha(1f);

                ViewCompat.setClipBounds(
                        mIvTicketBg,
                        (Rect) null);

                // The button is made visible only after alpha is set to 0, so it never flashes at
                // full opacity.
                mBtnGetReward.setAlpha(0f); // We will start animation from the beginning
                mBtnGetReward.setVisibility(View.VISIBLE);
                mTvBonusTicketTypeLabel.setAlpha(0f); // We will start animation from the beginning
                mTvBonusTicketTypeLabel.setVisibility(View.VISIBLE);
                mTvBonusTicketDescription.setVisibility(View.INVISIBLE);
                mIvTicketBgGlitter.setVisibility(View.VISIBLE);
                mIvTicketBg.setVisibility(View.VISIBLE);
                mIvTicket.setVisibility(View.VISIBLE);

                mDlgRoot.setBackgroundResource(R.color.black_a80);

                for (int i = 0; i < mStarsFrame.getChildCount(); ++i) {
                    ImageView star = (ImageView) mStarsFrame.getChildAt(i);
                    star.setScaleX(0f);
                    star.setScaleY(0f);
                    star.setAlpha(0f);
                }
            }
        };
    }

    /**
     * Builds a chain for the ticket and background, then adds groups for the background's alpha
     * and scale, the glitter's scale, a fade of the label and button to 1f, and one group per
     * star.
     */
    private a_2 buildStep3Animator(final TicketAnimations.TicketAnimationState state, final float progress) {
        a_2 chain = c_2
                .a(mIvTicket, mIvTicketBg)
                .g()
                .a(800L);
        chain.b(mIvTicketBg)
                .d(TicketAnimations.Step3Animations.Step3Interpolators.backgroundAlpha(1f))
                .g(TicketAnimations.Step3Animations.Step3Interpolators.scale(1f))
                .a(mIvTicketBgGlitter)
                .g(TicketAnimations.Step3Animations.Step3Interpolators.scale(1f))
                .a(mTvBonusTicketTypeLabel, mBtnGetReward)
                .d(1f)
                .a(TicketAnimations.Step3Animations.Step3Interpolators.duration(progress));

        for (int i = 0; i < mStarsFrame.getChildCount(); ++i) {
            ImageView star = (ImageView) mStarsFrame.getChildAt(i);
            TicketAnimations.StarParams p = (TicketAnimations.StarParams) star.getTag();
            // Star distance is the ticket's half-diagonal times p.distance; the halves use int
            // division. Example: a 200x100 ticket gives sqrt(100² + 50²) ≈ 111.8, and with
            // distance 1.5 that is about 167.7. At angle 90 the star then moves 0 on x and about
            // -167.7 on y, that is upward, because screen y grows downward.
            double dist = (float) Math.sqrt(Math.pow(mIvTicket.getWidth() / 2, 2) + Math.pow(mIvTicket.getHeight() / 2, 2)) * p.distance;
            float deltaX = (float) (dist * Math.cos(Math.toRadians(p.angle)));
            float deltaY = (float) (-dist * Math.sin(Math.toRadians(p.angle)));
            chain.a(star)
                    .g(p.scale)
                    .d(1f)
                    .c(deltaX)
                    .b(deltaY);
        }

        return chain;
    }

    /**
     * Final resting pose, also used when resuming at step 4: ticket layers at state.scale(1f),
     * glitter at 1.2, background at 0.3 alpha, all texts and the button visible. Stars sit where
     * step 3's chain leaves them.
     */
    private Runnable buildStep4Runnable(final TicketAnimations.TicketAnimationState state, final float progress) {
        return new Runnable() {
            @Override
            public void run() {
                mIvTicketBgGlitter.setScaleX(1.2f);
                mIvTicketBgGlitter.setScaleY(1.2f);
                mIvTicketBg.setScaleX(
                        state.scale(1f));
                mIvTicketBg.setScaleY(
                        state.scale(1f));
                mIvTicket.setScaleX(
                        state.scale(1f));
                mIvTicket.setScaleY(
                        state.scale(1f));
                mIvTicketBg.setAlpha(0.3f);
                mIvTicketBgGlitter.setAlpha(1f);
                mIvTicket.setAlpha(1f);

                mDlgRoot.setBackgroundResource(R.color.black_a80);

                // Tapping either the ticket or the button removes both listeners, so a second tap
                // can't send END twice, and then asks the presenter for END.
                View.OnClickListener l = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mIvTicket.setOnClickListener(null);
                        mBtnGetReward.setOnClickListener(null);
                        BonusTicketIssuePresenter presenter = getPresenter();
                        if (presenter != null) {
                            presenter.animateStep(
                                    state,
                                    BonusTicketIssuePresenter.Parameters.IssueStep.END,
                                    0f);
                        }
                    }
                };
                mIvTicket.setOnClickListener(l);
                mBtnGetReward.setOnClickListener(l);

                mTvBonusTicketTypeLabel.setVisibility(View.VISIBLE);
                mTvBonusTicketDescription.setVisibility(View.VISIBLE);
                mBtnGetReward.setVisibility(View.VISIBLE);
                mIvTicketBgGlitter.setVisibility(View.VISIBLE);
                mIvTicketBg.setVisibility(View.VISIBLE);
                mIvTicket.setVisibility(View.VISIBLE);

                for (int i = 0; i < mStarsFrame.getChildCount(); ++i) {
                    ImageView star = (ImageView) mStarsFrame.getChildAt(i);
                    TicketAnimations.StarParams p = (TicketAnimations.StarParams) star.getTag();
                    // Same offset formula as buildStep3Animator; the two must stay in sync, or a
                    // resumed step 4 would place stars away from where the step 3 chain ends them.
                    double dist = (float) Math.sqrt(Math.pow(mIvTicket.getWidth() / 2, 2) + Math.pow(mIvTicket.getHeight() / 2, 2)) * p.distance;
                    float deltaX = (float) (dist * Math.cos(Math.toRadians(p.angle)));
                    float deltaY = (float) (-dist * Math.sin(Math.toRadians(p.angle)));
                    star.setScaleX(p.scale);
                    star.setScaleY(p.scale);
                    star.setTranslationX(deltaX);
                    star.setTranslationY(deltaY);
                    star.setAlpha(1f);
                }
            }
        };
    }

    /**
     * Only the glitter layer is driven here, with 360f, 10000L, a LinearInterpolator for a
     * constant rate, -1 and 1.
     */
    private a_2 buildStep4Animator(final TicketAnimations.TicketAnimationState state, final float progress) {
        return c_2
                .a(mIvTicketBgGlitter)
                .h(360f)
                .a(10000L)
                .a(new LinearInterpolator())
                .a(-1)
                .b(1);
    }

    /**
     * Holds the chain started in animateTicketIn; it is reset to null by that chain's callback and
     * by onStop, which also detaches its listener slots.
     */
    private c_2 animator = null;
}
