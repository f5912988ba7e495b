/*
 * Callback interface that WearableCallbackStub dispatches incoming binder transactions to; each
 * method receives the single parcelable unmarshalled for one transaction code, and every method
 * may throw RemoteException. Each method's note gives its dispatch code.
 */
package wearable.rpc;

import android.os.IInterface;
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

public interface WearableCallbacks extends IInterface {

    /**
     * Dispatched for code 3.
     */
    void onPeerEventV(zzgu pEvent) throws RemoteException;

    /**
     * Dispatched for code 4.
     */
    void onPeerEventM(zzej pEvent) throws RemoteException;

    /**
     * Dispatched for code 5.
     */
    void onDataHolder(DataHolder pDataholder) throws RemoteException;

    /**
     * Dispatched for code 6.
     */
    void onPeerEventQ(zzdl pEvent) throws RemoteException;

    /**
     * Dispatched for code 7.
     */
    void onPeerEventAc(zzhc pEvent) throws RemoteException;

    /**
     * Dispatched for code 8.
     */
    void onPeerEventX(zzen pEvent) throws RemoteException;

    /**
     * Dispatched for code 9.
     */
    void onPeerEventJ(zzep pEvent) throws RemoteException;

    /**
     * Dispatched for code 10.
     */
    void onPeerEventF(zzeh pEvent) throws RemoteException;

    /**
     * Dispatched for code 11 with a bare Status.
     */
    void onStatusUpdate(Status pStatus) throws RemoteException;

    /**
     * Dispatched for code 12.
     */
    void onPeerEventAb(zzhg pEvent) throws RemoteException;

    /**
     * Dispatched for code 13.
     */
    void onPeerEventD(zzef pEvent) throws RemoteException;

    /**
     * Dispatched for code 14.
     */
    void onPeerEventT(zzgo pEvent) throws RemoteException;

    /**
     * Dispatched for code 15; code 16 carries the same type.
     */
    void onPeerEventAd(zzcc pEvent) throws RemoteException;

    /**
     * Dispatched for code 16.
     */
    void onPeerEventE(zzcc pEvent) throws RemoteException;

    /**
     * Dispatched for code 17.
     */
    void onPeerEventN(zzdr pEvent) throws RemoteException;

    /**
     * Dispatched for code 18.
     */
    void onPeerEventK(zzdt pEvent) throws RemoteException;

    /**
     * Dispatched for code 19.
     */
    void onPeerEventL(zzbw pEvent) throws RemoteException;

    /**
     * Dispatched for code 20.
     */
    void onPeerEventP(zzby pEvent) throws RemoteException;

    /**
     * Dispatched for code 22.
     */
    void onPeerEventG(zzdp pEvent) throws RemoteException;

    /**
     * Dispatched for code 23.
     */
    void onPeerEventS(zzdn pEvent) throws RemoteException;

    /**
     * Dispatched for code 26.
     */
    void onPeerEventW(zzf pEvent) throws RemoteException;

    /**
     * Dispatched for code 27.
     */
    void onPeerEventB(zzgy pEvent) throws RemoteException;

    /**
     * Dispatched for code 28.
     */
    void onPeerEventH(zzdw pEvent) throws RemoteException;

    /**
     * Dispatched for code 29.
     */
    void onPeerEventZ(zzea pEvent) throws RemoteException;

    /**
     * Dispatched for code 30.
     */
    void onPeerEventA(zzdy pEvent) throws RemoteException;

    /**
     * Dispatched for code 34.
     */
    void onPeerEventAe(zzha pEvent) throws RemoteException;

    /**
     * Dispatched for code 35.
     */
    void onPeerEventY(zzel pEvent) throws RemoteException;

    /**
     * Dispatched for code 36.
     */
    void onPeerEventAa(zzgs pEvent) throws RemoteException;

    /**
     * Dispatched for code 37.
     */
    void onPeerEventI(zzeb pEvent) throws RemoteException;

    /**
     * Dispatched for code 38.
     */
    void onPeerEventO(zzcf pEvent) throws RemoteException;

    /**
     * Dispatched for code 39.
     */
    void onPeerEventC(zzer pEvent) throws RemoteException;

    /**
     * Dispatched for code 40.
     */
    void onPeerEventU(zzq pEvent) throws RemoteException;

    /**
     * Dispatched for code 2, the lowest handled code.
     */
    void onPeerEventR(zzed pEvent) throws RemoteException;
}
