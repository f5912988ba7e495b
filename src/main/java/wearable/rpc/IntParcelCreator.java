/*
 * Rebuilds a zzbw from a field-tagged parcel whose only read field is id 2, an int.
 */
package wearable.rpc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzbw;

import i4.ParcelReader;

/**
 * Creates {@link zzbw} instances from parcels.
 */
public final class IntParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int index = 0;

    final int outerStart = ParcelReader.beginObject(parcel);
    while (parcel.dataPosition() < outerStart) {
      final int readerHeader = ParcelReader.readFieldHeader(parcel);
      // A repeated id 2 overwrites, so the last value wins; with no id 2 the result is zzbw(0).
      switch (ParcelReader.getFieldId(readerHeader)) {
        case 2:
          index = ParcelReader.readInt(parcel, readerHeader);
          break;
        // Id 1 and unknown ids are skipped, not rejected.
        case 1:
        default:
          ParcelReader.skipField(parcel, readerHeader);
          break;
      }
    }
    ParcelReader.endObject(parcel, outerStart);
    return new zzbw(index);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzbw[size];
  }
}
