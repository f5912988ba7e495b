/*
 * Declares the contract for list screens that show messages. The contract covers paging (loadMore,
 * canLoadMore), refresh, retry and cancel, plus helper types passed between view and presenter.
 * MessageWithViews turns a message overview into a fresh OngoingMessage and gathers the on-screen
 * views that carry transition names, for use in a shared-element transition. Parameters is the
 * Parcelable base for list arguments: its whole state is one Bundle, written as a single entry and
 * read back the same way.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.view.View;

import ht.spotlig.lib.mvp.presenter.Presenter;
import mvp.MvpView;
import ht.spotlig.rcheck.api.model.Mission;
import ht.spotlig.rcheck.api.model.MissionCategory;
import ht.spotlig.rcheck.api.model.OngoingMessage;
import ht.spotlig.rcheck.api.model.OngoingMessageOverview;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.monitoring.Analytics;

import java.util.ArrayList;
import java.util.List;

public interface ListPresenter<PV extends MvpView, P extends Parcelable> extends Presenter<PV,P> {
    void openMessageDetail(Activity activity, OngoingMessage message, Bundle options);

    void selectMessage(MessageWithViews holder);

    void openLink(String link);

    void setRefreshing(boolean refresh);

    void refresh();

    void cancelLoading();

    boolean canLoadMore();

    void retry();

    void loadMore();

    void reset();

    /**
     * Immutable holder pairing a mission with its category and display name; the constructor does
     * no checks, so any field may be null.
     */
    final class MissionInfo {
        public final Mission mission;
        public final MissionCategory category;
        public final String missionName;

        public MissionInfo(String missionName,MissionCategory category, Mission mission) {
            this.mission = mission;
            this.category = category;
            this.missionName = missionName;
        }
    }

    final class MessageWithViews {
        public final OngoingMessage message;
        public List<Pair<View,String>> transitionViews = new ArrayList<>();

        /**
         * Copies only seven overview fields into a new OngoingMessage: id, brand name, store name,
         * alt title, brand color, cover and title. All other message fields keep their defaults.
         * Each non-null view that has a parent and a non-empty transition name becomes one (view,
         * name) pair, in argument order. For example, three views where one is null and one has no
         * transition name yield a single pair.
         */
        public MessageWithViews(OngoingMessageOverview overview, View... views) {
            OngoingMessage message = new OngoingMessage();
            message.setMessageId(overview.getMessageId());
            message.setBrandName(overview.getBrandName());
            message.setStoreName(overview.getStoreName());
            message.setAltTitle(overview.getAltTitle());
            message.setBrandColor(overview.getBrandColor());
            message.setCover(overview.getCover());
            message.setTitle(overview.getTitle());
            this.message = message;

            if(views.length > 0) {
                for(View view : views) {
                    if(view != null) {
                        // views without a parent are reported and left out of the transition
                        if(view.getParent() == null)
                            Analytics.reportException(new NullPointerException("ViewTreeObserver.dispatchOnPreDraw"));
                        else if(!TextUtils.isEmpty(AppUtils.getTransitionName(view)))
                            transitionViews.add(Pair.create(view,AppUtils.getTransitionName(view)));
                    }
                }
            }
        }
    }


    /**
     * Base parameters whose only state is a private Bundle with no accessors, so subclasses cannot
     * reach it; a subclass that needs keys, such as MessageListPresenter.Parameters, keeps and
     * parcels a Bundle of its own.
     */
    class Parameters implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(bundle);
        }

        public static final Parcelable.Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel source) {
                return new Parameters(source);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        private final Bundle bundle;
        protected Parameters() {
            bundle = new Bundle();
        }

        /**
         * Reads the Bundle with this class's loader so Parcelable values stored inside can be
         * rebuilt; it must mirror writeToParcel, which writes exactly one Bundle.
         */
        protected Parameters(Parcel in) {
            bundle = in.readBundle(Parameters.class.getClassLoader());
        }
    }
}
