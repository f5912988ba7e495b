/*
 * Adds a link string to the fields of BaseOngoingMessage and extends its parcelling. The base
 * class writes and reads its own data first, then this class adds the link after it.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class OngoingArticleOverview extends BaseOngoingMessage implements Parcelable {

    @Json(name = "link")
    private String link;

    /**
     *
     * @return
     * The link
     */
    public String getLink() {
        return link;
    }

    /**
     *
     * @param link
     * The link
     */
    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calling super first gives the layout base fields, then link. The Parcel constructor
        // calls super(in) before reading the link, so changing the order on only one side would
        // misread the link.
        super.writeToParcel(dest, flags);
        dest.writeValue(link);
    }

    protected OngoingArticleOverview(Parcel in) {
        super(in);
        this.link = ((String) in.readValue(String.class.getClassLoader()));
    }

    public OngoingArticleOverview() {
    }

    public static final Parcelable.Creator<OngoingArticleOverview> CREATOR = new Parcelable.Creator<OngoingArticleOverview>() {
        @Override
        public OngoingArticleOverview createFromParcel(Parcel source) {
            return new OngoingArticleOverview(source);
        }

        @Override
        public OngoingArticleOverview[] newArray(int size) {
            return new OngoingArticleOverview[size];
        }
    };
}
