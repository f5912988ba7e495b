/*
 * Shows a dialog that back press and outside touches cannot dismiss, offering to close it or open
 * the detail screen of the given store. newInstance stores the StoreDetail in the arguments under
 * "storeDetails", and onCreate reads it back. onCreateView binds the buttons through ButterKnife,
 * which routes both clicks to onClick, and onDestroyView releases that binding.
 */
package ht.spotlig.rcheck.checkin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.internal.ui.BaseDialogFragment;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.store.StoreDetAct;

public class BeaconNotMatchDialog extends BaseDialogFragment {

    public static BeaconNotMatchDialog newInstance(StoreDetail storeDetail) {

        BeaconNotMatchDialog f = new BeaconNotMatchDialog();

        Bundle args = new Bundle();
        // Arguments survive fragment recreation, so onCreate can restore the store from here.
        args.putParcelable("storeDetails", storeDetail);
        f.setArguments(args);
        f.setShowsDialog(true);

        return f;

    }

    private StoreDetail storeDetail;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            storeDetail = bundle.getParcelable("storeDetails");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With both flags off, the two buttons are the only way to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_checkin_notmatch, container, false);
        unbinder =  ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder!=null) {
            // Unbinding drops the click listeners set when the view was bound.
            unbinder.unbind();
        }
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                Analytics.trackEvent(Analytics.EventCategory.CHECKIN, Analytics.Action.TAP, "Close");
                dismiss();
                break;

            case R.id.btn_gotostore:
                // The store id is logged with the tap, and the store detail intent is then built
                // from the same StoreDetail.
                Analytics.trackEvent(Analytics.EventCategory.CHECKIN, Analytics.Action.TAP, "OpenStore", storeDetail.getStore().getId(), false);
                android.support.e.a.a_2.a(getActivity(), StoreDetAct.newIntentForDetail(getActivity(), storeDetail), null);
                dismiss();
                break;

        }

    }

    @Override
    protected int getThemeResId() {
        return R.style.Theme_Rcheck_Dialog;
    }
}
