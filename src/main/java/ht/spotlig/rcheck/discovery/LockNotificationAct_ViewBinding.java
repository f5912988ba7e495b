/*
 * Wires LockNotificationAct's view fields and its three button click handlers to views found in a
 * root view, and clears them again in unbind. The constructor looks up each required view by id,
 * stores it in the activity's fields, and routes clicks on the left, right and settings buttons to
 * the activity's single onClick. Only the button views are kept here, so unbind can detach their
 * listeners.
 */
package ht.spotlig.rcheck.discovery;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class LockNotificationAct_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind and then used as the marker that bindings are already cleared.
     */
    private LockNotificationAct target;

    /**
     * Kept so that unbind can remove the click listeners, which hold a reference to the activity
     * through their captured target.
     */
    private View leftBtnView;
    private View rightBtnView;
    private View settingsBtnView;

    /**
     * @param target Target class for view binding.
     */
    public LockNotificationAct_ViewBinding(final LockNotificationAct target, View source) {
        this.target = target;

        // Fails if the view with this id is absent or is not of the given type, so the layout must
        // contain every bound id.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewSwitcher.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.ic_icon, "field 'mIcon'", ImageView.class);
        // The button is found as a plain View first because the same reference gets both the cast
        // field and the click listener.
        leftBtnView = Utils.findRequiredView(source, R.id.btn_left, "field 'mLeftBtn' and method 'onClick'");
        target.mLeftBtn = Utils.castView(leftBtnView, R.id.btn_left, "field 'mLeftBtn'", Button.class);
        // ButterKnife's debouncing listener drops a click that arrives while a previous one is
        // still being handled, then forwards to the activity's onClick.
        leftBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        rightBtnView = Utils.findRequiredView(source, R.id.btn_right, "field 'mRightBtn' and method 'onClick'");
        target.mRightBtn = Utils.castView(rightBtnView, R.id.btn_right, "field 'mRightBtn'", Button.class);
        rightBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        settingsBtnView = Utils.findRequiredView(source, R.id.btn_settings, "field 'mSettingsBtn' and method 'onClick'");
        target.mSettingsBtn = Utils.castView(settingsBtnView, R.id.btn_settings, "field 'mSettingsBtn'", ImageButton.class);
        settingsBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBtnShowNotifAsPopup = Utils.findRequiredViewAsType(source, R.id.btn_show_notif_as_popup, "field 'mBtnShowNotifAsPopup'", SwitchCompat.class);
        target.mEnableVibration = Utils.findRequiredViewAsType(source, R.id.chk_vibration, "field 'mEnableVibration'", CheckBox.class);
    }

    @Override
    public void unbind() {
        LockNotificationAct target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContent = null;
        target.mTitle = null;
        target.mIcon = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;
        target.mSettingsBtn = null;
        target.mBtnShowNotifAsPopup = null;
        target.mEnableVibration = null;

        // Removing the listeners stops the views from keeping the cleared activity reachable.
        leftBtnView.setOnClickListener(null);
        leftBtnView = null;
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
        settingsBtnView.setOnClickListener(null);
        settingsBtnView = null;
    }
}
