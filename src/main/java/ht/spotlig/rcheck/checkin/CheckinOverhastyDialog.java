/*
 * Tells the user a check-in came too soon and shows the interval passed to newInstance in an
 * OverHastyTimerTextView, in a dialog that only its close button ends. The interval travels in the
 * arguments and is read in onCreate. It is handed to the text view after ButterKnife has bound it
 * in onCreateView.
 */
package ht.spotlig.rcheck.checkin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.ui.BaseDialogFragment;
import ht.spotlig.rcheck.monitoring.Analytics;

public class CheckinOverhastyDialog extends BaseDialogFragment {

    public static CheckinOverhastyDialog newInstance(long checkinInterval) {

        CheckinOverhastyDialog f = new CheckinOverhastyDialog();

        Bundle args = new Bundle();
        args.putLong("checkinInterval", checkinInterval);
        f.setArguments(args);
        f.setShowsDialog(true);

        return f;

    }

    private long checkinInterval;
    @BindView(R.id.tv_checkin_overhasty_description)
    OverHastyTimerTextView mTvCheckinOverhastyDescription;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to 0 when the key is absent.
            checkinInterval = bundle.getLong("checkinInterval", 0);
        }

        // Logged each time onCreate runs, including when the fragment is recreated.
        Analytics.trackEvent(Analytics.EventCategory.CHECKIN, Analytics.Action.DENY, "Overhasty");

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dlg_checkin_overhasty, container, false);

        unbinder =  ButterKnife.bind(this,view);

        // This must follow the bind call, which is what sets mTvCheckinOverhastyDescription.
        mTvCheckinOverhastyDescription.setRemainingDurationIns(checkinInterval);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder!=null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.btn_close)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    @Override
    protected int getThemeResId() {
        return R.style.Theme_Rcheck_Dialog;
    }

}
