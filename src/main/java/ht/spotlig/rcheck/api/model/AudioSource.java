/*
 * Models the JSON object that holds a single recorder choice, decoded by Moshi through the @Json
 * names and passed between components as a Parcelable. The RecordingSource enum pairs each
 * constant with its lowercase wire string, and the parcel form is just that one enum value.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class AudioSource implements Parcelable {

  protected AudioSource(Parcel in) {
    // Mirrors the single writeValue in writeToParcel; a null recorder survives the round trip as
    // null.
    recorder = (RecordingSource) in.readValue(RecordingSource.class.getClassLoader());
  }

  @Json(name = "recorder")
  private RecordingSource recorder;

  public enum RecordingSource {
    @Json(name = "camcorder") CAMCORDER("camcorder"), @Json(name = "voicerec") VOICEREC("voicerec"), @Json(name = "mic") MIC("mic"), @Json(name = "native") NATIVE("native");
    private final String value;
    /**
     * Reverse lookup from wire string to constant, filled once by the static block after all
     * constants exist.
     */
    private final static Map<String, RecordingSource> CONSTANTS = new HashMap<String, RecordingSource>();

    static {
      for (RecordingSource c : values()) {
        CONSTANTS.put(c.value, c);
      }
    }

    private RecordingSource(String value) {
      this.value = value;
    }

    public String getValue() {
      return this.value;
    }

    /**
     * fromValue("voicerec") returns VOICEREC; an unknown string, or null, finds no entry and
     * throws IllegalArgumentException carrying that value.
     */
    public static RecordingSource fromValue(String value) {
      RecordingSource constant = CONSTANTS.get(value);
      if (constant == null) {
        throw new IllegalArgumentException(value);
      } else {
        return constant;
      }
    }

    public String toString() {
      return this.value;
    }
  }

  public RecordingSource getRecorder() {
    return recorder;
  }

  public void setRecorder(RecordingSource recorder) {
    this.recorder = recorder;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(recorder);
  }

  @SuppressWarnings("unused") public static final Parcelable.Creator<AudioSource> CREATOR = new Parcelable.Creator<AudioSource>() {
    @Override public AudioSource createFromParcel(Parcel in) {
      return new AudioSource(in);
    }

    @Override public AudioSource[] newArray(int size) {
      return new AudioSource[size];
    }
  };

  public AudioSource() {
  }
}
