/*
 * Rebuilds a zzer from a field-tagged parcel: id 2 gives an int and id 3 a string.
 */
package wearable.rpc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzer;

import i4.ParcelReader;

/**
 * Creates {@link zzer} instances from parcels.
 */
public final class IntStringParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int state = 0;
    String message = null;

    final int outerStart = ParcelReader.beginObject(parcel);
    while (parcel.dataPosition() < outerStart) {
      final int readerHeader = ParcelReader.readFieldHeader(parcel);
      // The default branch is listed first, but case order in a switch does not affect matching;
      // id 1 and any unknown id are skipped.
      switch (ParcelReader.getFieldId(readerHeader)) {
        case 1:
        default:
          ParcelReader.skipField(parcel, readerHeader);
          break;
        case 2:
          state = ParcelReader.readInt(parcel, readerHeader);
          break;
        case 3:
          message = ParcelReader.readString(parcel, readerHeader);
          break;
      }
    }
    ParcelReader.endObject(parcel, outerStart);
    // A parcel lacking id 3 produces zzer(state, null), so the message may be null.
    return new zzer(state, message);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzer[size];
  }
}
