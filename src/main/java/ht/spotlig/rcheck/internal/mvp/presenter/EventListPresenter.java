/*
 * Declares the event list presenter on top of ListPresenter, for selecting and opening mission
 * items. Its Parameters class can carry a jump target: a JumpType and an id stored in a second
 * Bundle, bundle2. setJump writes both values, hasJump decides whether a usable jump is present,
 * and mergeFrom copies a jump only when the other instance has one. writeToParcel and the Parcel
 * constructor move bundle2 alone.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import ht.spotlig.rcheck.api.model.EventComponent;
import ht.spotlig.rcheck.internal.mvp.contract.EventListView;

public interface EventListPresenter extends ListPresenter<EventListView, EventListPresenter.Parameters> {

    void onItemSelected(ListPresenter.MissionInfo info);

    void openItem(Activity source, ListPresenter.MissionInfo info);

    enum JumpType {
        /**
         * Both constants map to EventComponent.EventType.MISSION, so the component field alone
         * cannot tell them apart.
         */
        MISSION_CATEGORY(EventComponent.EventType.MISSION), MISSION(EventComponent.EventType.MISSION);

        /**
         * The field is public and not final, so it can be reassigned at run time for every user of
         * the constant.
         */
        public EventComponent.EventType component;

        JumpType(EventComponent.EventType component) {
            this.component = component;
        }
    }

    final class Parameters extends ListPresenter.Parameters {

        public static Parameters create() {
            return new Parameters();
        }

        protected Parameters(Parcel in) {
            bundle2 = in.readBundle(Parameters.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(bundle2);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel in) {
                return new Parameters(in);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        /**
         * A null other, or one without a usable jump, leaves this instance's jump untouched rather
         * than clearing it.
         */
        public EventListPresenter.Parameters mergeFrom(EventListPresenter.Parameters other) {
            if (other != null) {
                if (other.hasJump()) {
                    setJump(other.getJumpType(), other.getJumpId());
                }
            }

            return this;
        }

        public EventListPresenter.Parameters setJump(EventListPresenter.JumpType type, long id) {
            // Stores toString of the constant. The enum does not override it, so this is the name
            // that getJumpType hands back to valueOf. A null type throws NullPointerException
            // here.
            bundle2.putString(jumpTypeExtra, type.toString());
            bundle2.putLong(jumpIdExtra, id);

            return this;
        }

        public long getJumpId() {
            // Returns Long.MIN_VALUE when no id was stored, so check hasJump before relying on the
            // value.
            return bundle2.getLong(jumpIdExtra, Long.MIN_VALUE);
        }

        public EventListPresenter.JumpType getJumpType() {
            return bundle2.containsKey(jumpTypeExtra) ? EventListPresenter.JumpType.valueOf(bundle2.getString(jumpTypeExtra)) : null;
        }

        public boolean hasJump() {
            // Needs a stored type and an id of zero or more; the -1 default covers a missing id.
            // For example, setJump(MISSION, 0) counts as a jump. setJump(MISSION, -5) stores both
            // values, yet hasJump returns false and mergeFrom skips it.
            return bundle2.getString(jumpTypeExtra, null) != null && bundle2.getLong(jumpIdExtra, -1) >= 0;
        }

        private final Bundle bundle2;

        private Parameters() {
            this.bundle2 = new Bundle();
        }

        private static final String jumpTypeExtra = EventListPresenter.class.getCanonicalName() + ".EX_JUMP_TYPE";
        private static final String jumpIdExtra = EventListPresenter.class.getCanonicalName() + ".EX_JUMP_ID";
    }
}
