/*
 * Rebuilds a zzbq from a field-tagged parcel holding strings at ids 2, 3 and 4, passed to the
 * constructor in that order.
 */
package wearable.rpc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzbq;

import i4.ParcelReader;

/**
 * Creates {@link zzbq} instances from parcels.
 */
public final class StringTripleParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    String firstValue = null;
    String secondValue = null;
    String thirdValue = null;

    final int outerStart = ParcelReader.beginObject(parcel);
    while (parcel.dataPosition() < outerStart) {
      final int readerHeader = ParcelReader.readFieldHeader(parcel);
      // Matching is by id, so order in the parcel is free; each missing id leaves null, e.g. a
      // parcel with only id 3 gives zzbq(null, s, null).
      switch (ParcelReader.getFieldId(readerHeader)) {
        case 2:
          firstValue = ParcelReader.readString(parcel, readerHeader);
          break;
        case 3:
          secondValue = ParcelReader.readString(parcel, readerHeader);
          break;
        case 4:
          thirdValue = ParcelReader.readString(parcel, readerHeader);
          break;
        // Id 1 and unknown ids are skipped, not rejected.
        case 1:
        default:
          ParcelReader.skipField(parcel, readerHeader);
          break;
      }
    }
    ParcelReader.endObject(parcel, outerStart);
    return new zzbq(firstValue, secondValue, thirdValue);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzbq[size];
  }
}
