/*
 * A message that carries a mission category and a subtitle on top of BaseMessage's data. Moshi
 * maps the "mission_category" and "subtitle" keys. The parcel form is BaseMessage's part followed
 * by the category and then the subtitle.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class MissionMessage extends BaseMessage implements Parcelable {

    @Json(name = "mission_category")
    private MissionCategory missionCategory;
    @Json(name = "subtitle")
    private String subtitle;
    public final static Parcelable.Creator<MissionMessage> CREATOR = new Creator<MissionMessage>() {


        @SuppressWarnings({
            "unchecked"
        })
        public MissionMessage createFromParcel(Parcel in) {
            return new MissionMessage(in);
        }

        public MissionMessage[] newArray(int size) {
            return (new MissionMessage[size]);
        }

    }
    ;

    /**
     * super(in) reads BaseMessage's part first; the category is then rebuilt through its own
     * parcel form, including its whole mission list.
     */
    protected MissionMessage(Parcel in) {
        super(in);
        this.missionCategory = ((MissionCategory) in.readValue((MissionCategory.class.getClassLoader())));
        this.subtitle = ((String) in.readValue((String.class.getClassLoader())));
    }

    public MissionMessage() {
    }

    public MissionCategory getMissionCategory() {
        return missionCategory;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setMissionCategory(MissionCategory missionCategory) {
        this.missionCategory = missionCategory;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Parent data, then category, then subtitle: the same order the parcel constructor reads them.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(missionCategory);
        dest.writeValue(subtitle);
    }

    public int describeContents() {
        return  0;
    }

}
