/*
 * Survey question with an id and a list of Choice answers, read from the JSON keys "id",
 * "question" and "choices". In a Parcel the id comes first, then the question, then the list, and
 * the constructor reads them back in that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Survey implements Parcelable {
    @Json(name = "choices")
    private List<Choice> choices;
    @Json(name = "id")
    private long id;
    @Json(name = "question")
    private String question;

    public List<Choice> getChoices() {
        return choices;
    }

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public void setChoices(final List<Choice> choices) {
        this.choices = choices;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setQuestion(final String question) {
        this.question = question;
    }

    protected Survey(final Parcel in) {
        // writeValue boxed the id into a Long, and the cast unboxes it. This has to be the first
        // read, to match writeToParcel.
        this.id = (long) in.readValue((((long.class.getClassLoader()))));
        this.question = (String) in.readValue((((String.class.getClassLoader()))));
        // readList adds into the given list, so an empty list is made first. A choices list
        // written as null comes back empty, not null.
        this.choices = new ArrayList<>();
        in.readList(this.choices, (((Choice.class.getClassLoader()))));
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(id);
        dest.writeValue(question);
        dest.writeList(choices);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Survey> CREATOR
            = new Parcelable.Creator<Survey>() {
        public Survey createFromParcel(final Parcel in) {
            return new Survey(in);
        }

        public Survey[] newArray(final int size) {
            return new Survey[size];
        }
    };

    /**
     * Choices start as an empty list so a survey built without a parcel can be iterated or added
     * to without a null check.
     */
    public Survey() {
        this.choices = new ArrayList<>();
    }
}
