/*
 * Rebuilds a zzbf from a field-tagged parcel holding a nested zzbq at id 2, read with
 * zzbq.CREATOR, and three ints at ids 3, 4 and 5, passed to the constructor in id order.
 */
package wearable.rpc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzbf;
import com.google.android.gms.wearable.internal.zzbq;

import i4.ParcelReader;

/**
 * Creates {@link zzbf} instances from parcels.
 */
public final class NestedParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    zzbq containedParcel = null;
    int parcelableFlags = 0;
    int writeFlags = 0;
    int stackIndex = 0;

    final int outerStart = ParcelReader.beginObject(parcel);
    while (parcel.dataPosition() < outerStart) {
      final int readerHeader = ParcelReader.readFieldHeader(parcel);
      // Ids match in any order and a repeat overwrites; if id 2 is absent the zzbf gets a null
      // zzbq while the ints still read, e.g. zzbf(null, 1, 0, 0) when only id 3 = 1 is present.
      switch (ParcelReader.getFieldId(readerHeader)) {
        case 2:
          containedParcel = ParcelReader.readParcelable(parcel, readerHeader,
              zzbq.CREATOR);
          break;
        case 3:
          parcelableFlags = ParcelReader.readInt(parcel, readerHeader);
          break;
        case 4:
          writeFlags = ParcelReader.readInt(parcel, readerHeader);
          break;
        case 5:
          stackIndex = ParcelReader.readInt(parcel, readerHeader);
          break;
        case 1:
        default:
          ParcelReader.skipField(parcel, readerHeader);
          break;
      }
    }
    ParcelReader.endObject(parcel, outerStart);
    return new zzbf(containedParcel, parcelableFlags, writeFlags, stackIndex);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzbf[size];
  }
}
