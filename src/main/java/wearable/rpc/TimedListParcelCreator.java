/*
 * Rebuilds a zzhg from a field-tagged parcel: an int at id 2, a long at id 3 and a typed list of
 * zzgq at id 4 read with zzgq.CREATOR.
 */
package wearable.rpc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzgq;
import com.google.android.gms.wearable.internal.zzhg;

import i4.ParcelReader;

import java.util.ArrayList;

/**
 * Creates {@link zzhg} instances from parcels.
 */
public final class TimedListParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The locals are declared in a different order than the ids, but the constructor takes them as
    // eventType, timestamp, itemList, matching ids 2, 3 and 4.
    long timestamp = 0;
    ArrayList<zzgq> itemList = null;
    int eventType = 0;

    final int outerStart = ParcelReader.beginObject(parcel);
    while (parcel.dataPosition() < outerStart) {
      final int readerHeader = ParcelReader.readFieldHeader(parcel);
      switch (ParcelReader.getFieldId(readerHeader)) {
        case 2:
          eventType = ParcelReader.readInt(parcel, readerHeader);
          break;
        case 3:
          timestamp = ParcelReader.readLong(parcel, readerHeader);
          break;
        case 4:
          itemList = ParcelReader.readTypedList(parcel, readerHeader,
              zzgq.CREATOR);
          break;
        case 1:
        default:
          ParcelReader.skipField(parcel, readerHeader);
          break;
      }
    }
    ParcelReader.endObject(parcel, outerStart);
    // If id 4 is absent, the list passed on is null, not empty.
    return new zzhg(eventType, timestamp, itemList);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzhg[size];
  }
}
