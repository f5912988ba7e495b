/*
 * Rebuilds a zzep from a field-tagged parcel: field 2 supplies an int and field 3 a nested zzgm
 * read with zzgm.CREATOR, while newArray supplies typed arrays for the Parcelable framework.
 */
package wearable.rpc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzgm;

import i4.ParcelReader;

/**
 * Creates {@link zzep} instances from parcels.
 */
public final class EndpointParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int endpointId = 0;
    zzgm channelRef = null;

    final int outerStart = ParcelReader.beginObject(parcel);
    while (parcel.dataPosition() < outerStart) {
      final int readerHeader = ParcelReader.readFieldHeader(parcel);
      // Matching is by id, so field order in the parcel is free; a repeated id overwrites the
      // earlier value, and a missing id leaves 0 or null.
      switch (ParcelReader.getFieldId(readerHeader)) {
        case 2:
          endpointId = ParcelReader.readInt(parcel, readerHeader);
          break;
        case 3:
          channelRef = ParcelReader.readParcelable(parcel, readerHeader,
              zzgm.CREATOR);
          break;
        // Id 1 and unknown ids are skipped, not rejected.
        case 1:
        default:
          ParcelReader.skipField(parcel, readerHeader);
          break;
      }
    }
    ParcelReader.endObject(parcel, outerStart);
    return new zzep(endpointId, channelRef);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzep[size];
  }
}
