/*
 * Rebuilds a zzhc from a field-tagged parcel, taking two ints from field ids 2 and 3 and passing
 * them to the constructor in that order.
 */
package wearable.rpc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzhc;

import i4.ParcelReader;

/**
 * Creates {@link zzhc} instances from parcels.
 */
public final class IntPairParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int firstValue = 0;
    int secondValue = 0;

    final int outerStart = ParcelReader.beginObject(parcel);
    while (parcel.dataPosition() < outerStart) {
      final int readerHeader = ParcelReader.readFieldHeader(parcel);
      // Fields may arrive in any order; if id 3 is absent, for example, the result is zzhc(first,
      // 0).
      switch (ParcelReader.getFieldId(readerHeader)) {
        case 2:
          firstValue = ParcelReader.readInt(parcel, readerHeader);
          break;
        case 3:
          secondValue = ParcelReader.readInt(parcel, readerHeader);
          break;
        // Id 1 and unknown ids are skipped without error.
        case 1:
        default:
          ParcelReader.skipField(parcel, readerHeader);
          break;
      }
    }
    ParcelReader.endObject(parcel, outerStart);
    return new zzhc(firstValue, secondValue);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzhc[size];
  }
}
