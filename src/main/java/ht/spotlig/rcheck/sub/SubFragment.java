package ht.spotlig.rcheck.sub;

import android.os.Parcelable;

/**
 * An older sub-screen that its host hands new parameters to.
 */
public interface SubFragment<P extends Parcelable> {
    void setParameters(P parameters);
}
