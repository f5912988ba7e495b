/*
 * Receives callback transactions on the IWearableCallbacks binder interface and turns each one
 * into a call on a WearableCallbacks method that a subclass implements. dispatchTransaction
 * switches on the transaction code, unmarshals exactly one parcelable with the creator fixed for
 * that code, runs assertFullyRead on the parcel, calls the matching handler and then writes an
 * exception-free reply. Codes without a case are refused by returning false, and nothing is
 * written to the reply for them.
 */
package wearable.rpc;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzbw;
import com.google.android.gms.wearable.internal.zzby;
import com.google.android.gms.wearable.internal.zzcc;
import com.google.android.gms.wearable.internal.zzcf;
import com.google.android.gms.wearable.internal.zzdl;
import com.google.android.gms.wearable.internal.zzdn;
import com.google.android.gms.wearable.internal.zzdp;
import com.google.android.gms.wearable.internal.zzdr;
import com.google.android.gms.wearable.internal.zzdt;
import com.google.android.gms.wearable.internal.zzdw;
import com.google.android.gms.wearable.internal.zzdy;
import com.google.android.gms.wearable.internal.zzea;
import com.google.android.gms.wearable.internal.zzeb;
import com.google.android.gms.wearable.internal.zzed;
import com.google.android.gms.wearable.internal.zzef;
import com.google.android.gms.wearable.internal.zzeh;
import com.google.android.gms.wearable.internal.zzej;
import com.google.android.gms.wearable.internal.zzel;
import com.google.android.gms.wearable.internal.zzen;
import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzer;
import com.google.android.gms.wearable.internal.zzf;
import com.google.android.gms.wearable.internal.zzgo;
import com.google.android.gms.wearable.internal.zzgs;
import com.google.android.gms.wearable.internal.zzgu;
import com.google.android.gms.wearable.internal.zzgy;
import com.google.android.gms.wearable.internal.zzha;
import com.google.android.gms.wearable.internal.zzhc;
import com.google.android.gms.wearable.internal.zzhg;
import com.google.android.gms.wearable.internal.zzq;

import e5.BinderStub;
import e5.ParcelUtils;

/**
 * Binder stub that dispatches incoming Wearable callback transactions.
 */
public abstract class WearableCallbackStub extends BinderStub implements WearableCallbacks {

    /**
     * Passes the IWearableCallbacks interface name to the base class; the string is an interface
     * name rather than a class in this code, so renaming WearableCallbacks does not change it.
     */
    public WearableCallbackStub() {
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    /**
     * Every case runs the same steps in order: read the payload, check the parcel, call the
     * handler. writeNoException comes only after the handler returns, so an exception thrown by a
     * handler skips it and propagates out of this method.
     */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags)
            throws RemoteException {
        // Handler names do not follow code order, so map by case and not by suffix letter: code 2
        // goes to onPeerEventR and code 3 to onPeerEventV.
        switch (code) {
            case 2: {
                // Each case reads one parcelable with its payload type's CREATOR and casts it; the
                // type is fixed by the code, so the sender must write that type for this code.
                zzed event = (zzed) ParcelUtils.readParcelable(parcel, zzed.CREATOR);
                // Called before the handler, so anything it raises about the parcel stops dispatch
                // before the handler sees the event.
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventR(event);
                break;
            }
            case 3: {
                zzgu event = (zzgu) ParcelUtils.readParcelable(parcel, zzgu.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventV(event);
                break;
            }
            case 4: {
                zzej event = (zzej) ParcelUtils.readParcelable(parcel, zzej.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventM(event);
                break;
            }
            case 5: {
                // Code 5 is the only case that carries a DataHolder instead of an event object,
                // and it goes to onDataHolder.
                DataHolder dataHolder = (DataHolder) ParcelUtils.readParcelable(parcel, DataHolder.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onDataHolder(dataHolder);
                break;
            }
            case 6: {
                zzdl event = (zzdl) ParcelUtils.readParcelable(parcel, zzdl.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventQ(event);
                break;
            }
            case 7: {
                zzhc event = (zzhc) ParcelUtils.readParcelable(parcel, zzhc.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventAc(event);
                break;
            }
            case 8: {
                zzen event = (zzen) ParcelUtils.readParcelable(parcel, zzen.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventX(event);
                break;
            }
            case 9: {
                zzep event = (zzep) ParcelUtils.readParcelable(parcel, zzep.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventJ(event);
                break;
            }
            case 10: {
                zzeh event = (zzeh) ParcelUtils.readParcelable(parcel, zzeh.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventF(event);
                break;
            }
            case 11: {
                // Code 11 delivers a bare Status to onStatusUpdate instead of an event object.
                Status status = (Status) ParcelUtils.readParcelable(parcel, Status.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onStatusUpdate(status);
                break;
            }
            case 12: {
                zzhg event = (zzhg) ParcelUtils.readParcelable(parcel, zzhg.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventAb(event);
                break;
            }
            case 13: {
                zzef event = (zzef) ParcelUtils.readParcelable(parcel, zzef.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventD(event);
                break;
            }
            case 14: {
                zzgo event = (zzgo) ParcelUtils.readParcelable(parcel, zzgo.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventT(event);
                break;
            }
            case 15: {
                // Codes 15 and 16 both carry a zzcc but go to different handlers, onPeerEventAd
                // and onPeerEventE; which handler fires depends only on the code, not on the
                // payload.
                zzcc event = (zzcc) ParcelUtils.readParcelable(parcel, zzcc.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventAd(event);
                break;
            }
            case 16: {
                zzcc event = (zzcc) ParcelUtils.readParcelable(parcel, zzcc.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventE(event);
                break;
            }
            case 17: {
                zzdr event = (zzdr) ParcelUtils.readParcelable(parcel, zzdr.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventN(event);
                break;
            }
            case 18: {
                zzdt event = (zzdt) ParcelUtils.readParcelable(parcel, zzdt.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventK(event);
                break;
            }
            case 19: {
                zzbw event = (zzbw) ParcelUtils.readParcelable(parcel, zzbw.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventL(event);
                break;
            }
            case 20: {
                zzby event = (zzby) ParcelUtils.readParcelable(parcel, zzby.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventP(event);
                break;
            }
            // There is no case for code 21, so such a transaction reaches the default branch and
            // returns false.
            case 22: {
                zzdp event = (zzdp) ParcelUtils.readParcelable(parcel, zzdp.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventG(event);
                break;
            }
            case 23: {
                zzdn event = (zzdn) ParcelUtils.readParcelable(parcel, zzdn.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventS(event);
                break;
            }
            // Codes 24 and 25 have no case either; the numbering resumes here at 26.
            case 26: {
                zzf event = (zzf) ParcelUtils.readParcelable(parcel, zzf.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventW(event);
                break;
            }
            case 27: {
                zzgy event = (zzgy) ParcelUtils.readParcelable(parcel, zzgy.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventB(event);
                break;
            }
            case 28: {
                zzdw event = (zzdw) ParcelUtils.readParcelable(parcel, zzdw.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventH(event);
                break;
            }
            case 29: {
                zzea event = (zzea) ParcelUtils.readParcelable(parcel, zzea.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventZ(event);
                break;
            }
            case 30: {
                zzdy event = (zzdy) ParcelUtils.readParcelable(parcel, zzdy.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventA(event);
                break;
            }
            // Codes 31 to 33 have no case; handled codes resume at 34.
            case 34: {
                zzha event = (zzha) ParcelUtils.readParcelable(parcel, zzha.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventAe(event);
                break;
            }
            case 35: {
                zzel event = (zzel) ParcelUtils.readParcelable(parcel, zzel.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventY(event);
                break;
            }
            case 36: {
                zzgs event = (zzgs) ParcelUtils.readParcelable(parcel, zzgs.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventAa(event);
                break;
            }
            case 37: {
                zzeb event = (zzeb) ParcelUtils.readParcelable(parcel, zzeb.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventI(event);
                break;
            }
            case 38: {
                zzcf event = (zzcf) ParcelUtils.readParcelable(parcel, zzcf.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventO(event);
                break;
            }
            case 39: {
                zzer event = (zzer) ParcelUtils.readParcelable(parcel, zzer.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventC(event);
                break;
            }
            // Code 40 is the highest handled code; any code above it falls to the default branch.
            case 40: {
                zzq event = (zzq) ParcelUtils.readParcelable(parcel, zzq.CREATOR);
                ParcelUtils.assertFullyRead(parcel);
                onPeerEventU(event);
                break;
            }
            // Returning false leaves the reply unwritten and reports the code as unhandled to the
            // base class.
            default:
                return false;
        }
        // Reached only after a handled case; every handler returns void, so the reply holds only
        // the no-exception marker and no other data.
        reply.writeNoException();
        // True reports that this code was handled here.
        return true;
    }
}
