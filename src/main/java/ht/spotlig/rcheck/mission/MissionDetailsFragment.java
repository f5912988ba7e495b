/*
 * Shows the missions of one category as swipeable cards in a ViewPager, inside a fragment that can
 * also run as a dialog, and opens on the card of the given mission. The factories store the image
 * base URL, mission and category in the arguments, and onCreate reads them back. The pager adapter
 * builds a MissionPage for each position, which binds its views and fills them from the mission,
 * falling back to the category's values for color, stamps, period, link and footer image. On
 * Lollipop and later, selecting a page sets the dialog window's status bar to that card's color.
 */
package ht.spotlig.rcheck.mission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.g.c.u;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.app.RakutenCheckApplication;
import ht.spotlig.rcheck.api.model.Mission;
import ht.spotlig.rcheck.api.model.MissionCategory;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.app.ComponentProvider;
import ht.spotlig.rcheck.internal.base.BaseDialogFragment;
import ht.spotlig.rcheck.internal.component.AppComponent;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.util.DateFormatter;
import ht.spotlig.rcheck.util.NumberFormats;

import java.util.List;

/**
 * A {@link DialogFragment} that shows {@link Mission} details.
 */
public class MissionDetailsFragment extends BaseDialogFragment {

    /**
     * The argument keys used here must match the ones read in onCreate.
     */
    public static MissionDetailsFragment newInstance(String imageBaseUrl, MissionCategory missionCategory, Mission mission) {
        Bundle args = new Bundle();
        args.putString("imageBaseUrl", imageBaseUrl);
        args.putParcelable("mission", mission);
        args.putParcelable("missionCategory", missionCategory);
        MissionDetailsFragment fragment = new MissionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as newInstance, but the fragment is shown as a dialog, and dismissing it logs
     * a Back tap under the missions analytics category.
     */
    public static MissionDetailsFragment newDialogInstance(String imageBaseUrl, MissionCategory missionCategory, Mission mission) {
        MissionDetailsFragment fragment = newInstance(imageBaseUrl, missionCategory, mission);
        fragment.setShowsDialog(true);
        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Analytics.logEvent(Analytics.Category.MISSIONS,
                        Analytics.Source.UI,
                        Analytics.Action.TAP,
                        "Back");
            }
        });
        return fragment;
    }

    /**
     * Filled in onCreate; onCreateView needs missionCategory and mission set, since it reads both
     * without a null check.
     */
    private String imageBaseUrl;
    private Mission mission;
    private MissionCategory missionCategory;

    @BindView(R.id.mission_pager)
    ViewPager mMissionPager;

    /**
     * Stays null until onCreateView binds the layout, which is why onDestroyView checks it.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Saved state is read first, but when arguments exist they overwrite all three fields, so
        // the saved values only last when there are no arguments; the saved keys also differ from
        // the argument keys.
        if (savedInstanceState != null) {
            imageBaseUrl = savedInstanceState.getString("mImageBaseUrl");
            mission = savedInstanceState.getParcelable("mMission");
            missionCategory = savedInstanceState.getParcelable("mMissionCategory");
        }
        if (args != null) {
            imageBaseUrl = args.getString("imageBaseUrl");
            mission = args.getParcelable("mission");
            missionCategory = args.getParcelable("missionCategory");
        }
    }

    @Override
    protected int getThemeResId() {
        return R.style.Theme_Rcheck_Mission;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mission_frg_details, container, false);
        // The binding must run before mMissionPager is used below, because it is the binding that
        // assigns the field.
        unbinder = ButterKnife.bind(this, root);

        mMissionPager.setAdapter(new MissionPagerAdapter(getActivity(), imageBaseUrl, missionCategory));
        // Keeps two pages on each side of the current one alive, so up to five cards stay inflated
        // and farther ones go through destroyItem.
        mMissionPager.setOffscreenPageLimit(2);
        mMissionPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // setStatusBarColor exists only from API 21, and the translucent status flag is
                // cleared so that the color is actually drawn.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int color = getStatusBarColor(getActivity(), missionCategory.getMissions().get(position), missionCategory);
                    Window window = getDialog().getWindow();
                    if (window != null) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.setStatusBarColor(color);
                    }
                }
            }
        });
        // open the page of the given mission
        List<Mission> missions = this.missionCategory.getMissions();
        // Linear scan by mission id; when nothing matches, the pager stays on its first page.
        for (int i = 0; i < missions.size(); i++) {
            if (missions.get(i).getId() == this.mission.getId()) {
                mMissionPager.setCurrentItem(i);
                break;
            }
        }

        return root;
    }

    /**
     * The mission's color wins when it is non-empty, otherwise the category's; if both are empty
     * the primary400 resource is used. For example, a mission with an empty color inside a
     * category with a color set returns that category string parsed by AppUtils.parseColor.
     */
    static int getStatusBarColor(Context context, Mission mission, MissionCategory missionCategory) {
        String color = "";
        if(!TextUtils.isEmpty(mission.getColor())){
            color = mission.getColor();
        } else {
            color = missionCategory.getColor();
        }

        int statusBarColor = !TextUtils.isEmpty(color) ? AppUtils.parseColor(color) : ContextCompat.getColor(context, R.color.primary400);
        return statusBarColor;
    }

    /**
     * Pages are MissionPage objects rather than views; the pager keys them by the returned object
     * and matches views through isViewOf.
     */
    private static class MissionPagerAdapter extends PagerAdapter {

        private final Context context;
        private final String imageBaseUrl;
        private final MissionCategory category;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false; bindTo adds the view to the container after
            // filling it.
            ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mission_details_item, container, false);
            MissionPage missionPage = new MissionPage(root);
            missionPage.bindTo(context, container, imageBaseUrl, category, category.getMissions()
                    .get(position));
            return missionPage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            MissionPage missionPage = (MissionPage) object;
            missionPage.recycle(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            MissionPage missionPage = (MissionPage) object;
            return missionPage.isViewOf(view);
        }

        @Override
        public int getCount() {
            // The page count and each page's content both come from the category's mission list,
            // so positions map directly to list indices.
            return category.getMissions().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return category.getMissions()
                    .get(position)
                    .getTitle();
        }

        MissionPagerAdapter(Context context, String imageBaseUrl, MissionCategory category) {
            this.context = context;
            this.imageBaseUrl = imageBaseUrl;
            this.category = category;
        }
    }

    /**
     * Holds the views of one mission card; the fields are assigned by the generated binding as
     * soon as the page is built, and itemView identifies the page to the pager.
     */
    static class MissionPage {

        @BindView(R.id.dlg_root)
        View mDlgRoot;

        @BindView(R.id.mission_progress)
        ViewGroup mMissionProgress;

        @BindView(R.id.tv_mission_title)
        TextView mTvMissionTitle;

        @BindView(R.id.iv_mission_stamp)
        ImageView mIvMissionStamp;

        @BindView(R.id.tv_mission_current)
        TextView mTvMissionCurrent;

        @BindView(R.id.tv_mission_goal)
        TextView mTvMissionGoalValue;

        @BindView(R.id.tv_mission_description)
        TextView mTvMissionDescription;

        @BindView(R.id.tv_mission_time)
        TextView mTvMissionTime;

        @BindView(R.id.tv_mission_link)
        TextView mTvMissionLink;

        @BindView(R.id.iv_mission_image_footer)
        ImageView mIvMissionImageFooter;

        final View itemView;

        Unbinder unbinder;

        MissionPage(ViewGroup root) {
            this.itemView = root;
            this.unbinder = ButterKnife.bind(this, root);
        }

        void bindTo(Context context, ViewGroup container, String imageBaseUrl, MissionCategory missionCategory, Mission mission) {
            // Fills the views before adding the root, so the card enters the container already
            // populated.
            populate(context, imageBaseUrl, missionCategory, mission);
            container.addView(itemView);
        }

        void recycle(final ViewGroup container) {
            // Removing the view is posted to the container's queue while unbinding happens at
            // once, so the view fields are already null by the time the view leaves the container.
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.removeView(itemView);
                }
            });
            if (unbinder != null) {
                unbinder.unbind();
                // Nulling the unbinder lets a repeated recycle skip unbind, which would otherwise
                // throw on a cleared binding.
                unbinder = null;
            }
        }

        boolean isViewOf(View view) {
            return itemView == view;
        }

        private void populate(Context context, String imageBaseUrl, MissionCategory missionCategory, Mission mission) {
            boolean cleared = mission.isCleared();
            Resources resources = context.getResources();

            // show cleared time or goal period
            mDlgRoot.setActivated(cleared);
            if (cleared) {
                mTvMissionTime.setVisibility(View.VISIBLE);
                mTvMissionTime.setText(resources.getString(R.string.missions_dlg_tv_clearedat, DateFormatter.formatDate(mission.getClearedAt())));
                // INVISIBLE rather than GONE keeps the progress area's space in the layout.
                mMissionProgress.setVisibility(View.INVISIBLE);

                // show clear stamp, if any
                mIvMissionStamp.setVisibility(View.VISIBLE);
                // The mission's cleared stamp falls back to the category's; if both are empty the
                // stamp view stays visible but no image is requested.
                String missionStampUrl = "";
                if (!TextUtils.isEmpty(mission.getClearedStampImage())) {
                    missionStampUrl = mission.getClearedStampImage();
                } else {
                    missionStampUrl = missionCategory.getClearedStampImage();
                }
                if (!TextUtils.isEmpty(missionStampUrl)) {
                    Uri missionStampUri = AppUtils.buildImageUri(imageBaseUrl, missionStampUrl);
                    u.a(mIvMissionStamp.getContext())
                            .a(missionStampUri)
                            .a(mIvMissionStamp);
                }
            } else {
                // Uses the mission's end time when it is positive, otherwise the category's; when
                // neither is positive the time line is hidden. For example, a mission end time of
                // 0 with a positive category end time shows the category date in the "until" text.
                long endTime = 0;
                if (mission.getEndTime() > 0) {
                    // show this mission's period if set
                    endTime = mission.getEndTime();
                } else {
                    // else show parent mission category's period
                    endTime = missionCategory.getEndTime();
                }
                if (endTime > 0) {
                    mTvMissionTime.setVisibility(View.VISIBLE);
                    mTvMissionTime.setText(resources.getString(R.string.missions_dlg_tv_until, DateFormatter.formatDate(endTime)));
                } else {
                    mTvMissionTime.setVisibility(View.GONE);
                }
                // Categories with progress show the progress group and hide the stamp; otherwise
                // the not-yet-cleared stamp is shown, with the same mission-then-category
                // fallback.
                if (missionCategory.hasProgress()) {
                    mMissionProgress.setVisibility(View.VISIBLE);
                    mIvMissionStamp.setVisibility(View.INVISIBLE);
                } else {
                    mMissionProgress.setVisibility(View.INVISIBLE);
                    // show unclear stamp, if any
                    mIvMissionStamp.setVisibility(View.VISIBLE);
                    String missionStampUrl = "";
                    if (!TextUtils.isEmpty(mission.getStampImage())) {
                        missionStampUrl = mission.getStampImage();
                    } else {
                        missionStampUrl = missionCategory.getStampImage();
                    }
                    if (!TextUtils.isEmpty(missionStampUrl)) {
                        Uri missionStampUri = AppUtils.buildImageUri(imageBaseUrl, missionStampUrl);
                        u.a(mIvMissionStamp.getContext())
                                .a(missionStampUri)
                                .a(mIvMissionStamp);
                    }
                }
            }

            // Both numbers use the typeface held in a static field of the application class.
            mTvMissionCurrent.setTypeface(RakutenCheckApplication.typeface);
            mTvMissionCurrent.setText(NumberFormats.format(mission.getCurrentValue()));
            mTvMissionGoalValue.setTypeface(RakutenCheckApplication.typeface);
            mTvMissionGoalValue.setText(resources.getString(R.string.missions_frg_list_mission_goal_value_label, NumberFormats.format(mission.getGoalValue())));
            mTvMissionTitle.setText(mission.getTitle());
            mTvMissionDescription.setText(mission.getDescription());

            // show card color
            int statusBarColor = getStatusBarColor(context, mission, missionCategory);
            mDlgRoot.setBackgroundColor(statusBarColor);
            int progressColor = statusBarColor;
            mTvMissionCurrent.setTextColor(progressColor);
            mTvMissionGoalValue.setTextColor(progressColor);

            // show link, if any
            String linkUrl = "";
            if (!TextUtils.isEmpty(mission.getLinkUrl())) {
                linkUrl = mission.getLinkUrl();
            } else {
                linkUrl = missionCategory.getLinkUrl();
            }

            String linkUrlLabel = "";
            if (!TextUtils.isEmpty(mission.getLinkLabel())) {
                linkUrlLabel = mission.getLinkLabel();
            } else {
                linkUrlLabel = missionCategory.getLinkLabel();
            }

            // The link is shown only when both URL and label are non-empty; otherwise it is hidden
            // and its click listener removed.
            if (!TextUtils.isEmpty(linkUrl)
                    && !TextUtils.isEmpty(linkUrlLabel)) {
                mTvMissionLink.setText(linkUrlLabel);
                // The URL is copied into a final local so the click listener can capture it.
                final String url = linkUrl;
                mTvMissionLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The application context must implement ComponentProvider, because it
                        // supplies the link configuration that LinkRouter uses to open the URL.
                        ComponentProvider componentProvider = (ComponentProvider) v.getContext().getApplicationContext();
                        AppComponent appComponent = componentProvider.getAppComponent();
                        ht.spotlig.rcheck.util.LinkRouter.of(v.getContext(), appComponent.getLinkConfig(), url)
                                .open(v.getContext());
                    }
                });
            } else {
                mTvMissionLink.setVisibility(View.GONE);
                mTvMissionLink.setOnClickListener(null);
            }

            String imageFooterUrl = "";

            // The footer image also prefers the mission's value over the category's, and the view
            // is hidden when both are empty.
            if (!TextUtils.isEmpty(mission.getFooterImage())) {
                imageFooterUrl = mission.getFooterImage();
            } else {
                imageFooterUrl = missionCategory.getFooterImage();
            }

            if (!TextUtils.isEmpty(imageFooterUrl)) {
                Uri imageFooterUri = AppUtils.buildImageUri(imageBaseUrl, imageFooterUrl);
                mIvMissionImageFooter.setVisibility(View.VISIBLE);
                u.a(mIvMissionImageFooter.getContext())
                        .a(imageFooterUri)
                        .a(mIvMissionImageFooter);
            } else {
                mIvMissionImageFooter.setVisibility(View.GONE);
            }
        }
    }

}
