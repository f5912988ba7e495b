/*
 * Immutable record of one permission's name, its grant status and whether a rationale should be
 * shown, able to cross a Parcel.
 */
package ht.spotlig.lib.permission;

import android.os.Parcel;
import android.os.Parcelable;

public final class Permission implements Parcelable {

    private final boolean showRationale;
    private final PermissionStatus status;
    private final String name;

    public Permission(String name, PermissionStatus status, boolean showRationale) {
        this.name = name;
        this.status = status;
        this.showRationale = showRationale;
    }

    public boolean getShowRationale() {
        return showRationale;
    }

    public String getName() {
        return name;
    }

    public PermissionStatus getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written as the status ordinal, the name, then showRationale as one byte; the Parcel
        // constructor reads in that order, and reordering PermissionStatus constants changes what
        // stored ordinals mean.
        out.writeInt(status.ordinal());
        out.writeString(name);
        out.writeByte((byte) (showRationale ? 1 : 0));
    }

    public static final Creator<Permission> CREATOR = new Creator<Permission>() {

        @Override
        public Permission createFromParcel(Parcel in) {
            return new Permission(in);
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };

    private Permission(Parcel in){
        int index = in.readInt();
        // An index of -1 decodes as UNKNOWN; any nonzero byte reads back as true.
        status = index == -1 ? PermissionStatus.UNKNOWN : PermissionStatus.values()[index];
        name = in.readString();
        showRationale = in.readByte() != 0;

    }

}
