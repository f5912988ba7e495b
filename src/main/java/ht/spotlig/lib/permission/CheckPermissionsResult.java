/*
 * Parcelable holder for an overall OK or NOK outcome plus one Permission per name, built by
 * Permissions and able to cross a Parcel.
 */
package ht.spotlig.lib.permission;

import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.permission.Permissions.Outcome;

import androidx.collection.ArrayMap;

import java.util.Collection;

public final class CheckPermissionsResult implements Parcelable {

    /**
     * Keyed by permission name, so adding a second Permission with the same name replaces the
     * first.
     */
    private final ArrayMap<String, Permission> permissions = new ArrayMap<>();
    private final Outcome result;

    CheckPermissionsResult(Outcome result) {
        this.result = result;
    }

    void addPermission(Permission permission) {
        permissions.put(permission.getName(), permission);
    }

    Permission getPermission(String name) {
        return permissions.get(name);
    }

    public Collection<Permission> getPermissions() {
        return permissions.values();
    }

    public Outcome getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The outcome goes first, as an ordinal, and the permissions second; the Parcel
        // constructor reads in the same order, so both must change together, and reordering
        // Outcome's constants changes how stored ordinals decode.
        out.writeInt(result.ordinal());
        int size = permissions.size();
        Parcelable[] array = new Permission[size];
        for (int i = 0; i < size; i++) {
            array[i] = permissions.valueAt(i);
        }
        out.writeParcelableArray(array, flags);
    }

    public static final Parcelable.Creator<CheckPermissionsResult> CREATOR
            = new Parcelable.Creator<CheckPermissionsResult>() {

        public CheckPermissionsResult createFromParcel(Parcel in) {
            return new CheckPermissionsResult(in);
        }

        public CheckPermissionsResult[] newArray(int size) {
            return new CheckPermissionsResult[size];
        }
    };

    private CheckPermissionsResult(Parcel in) {
        int index = in.readInt();
        // An index of -1 decodes as NOK; writeToParcel itself never writes -1.
        result = index == -1 ? Outcome.NOK : Outcome.values()[index];

        Parcelable[] array = in.readParcelableArray(Permission.class.getClassLoader());
        // Rebuilds the name map from the array, so entries follow the parcel's order.
        for (Parcelable parcelable : array) {
            Permission permission = (Permission) parcelable;
            permissions.put(permission.getName(), permission);
        }
    }

}
