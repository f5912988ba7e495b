/*
 * Renders one settings requirement row. updateRequirement maps a requirement index and its on or
 * off state to an icon, a background colour, a label, a label colour and an optional status text,
 * then applyViews writes them into the three bound views. The constructor binds those views
 * through ButterKnife, so it must run before any update. Only the LOCATION, BLUETOOTH and
 * LOCATION_PERMISSION constants produce output; any other constant leaves the row unchanged.
 */
package ht.spotlig.rcheck.checkin.dual.settings.vh;

import android.content.Context;
import android.support.v4.content.b_2;
import android.support.v4.view.r;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.checkin.dual.settings.EvnoRaRequirement;

public final class EvnoRaSettingsRequirementViewHolder {
    /**
     * Assigned by the generated _ViewBinding class when ButterKnife.bind runs in the constructor.
     */
    @BindView
    ImageView mIvImage;
    @BindView
    TextView mTvText;
    @BindView
    TextView mTvStatus;

    public void updateRequirement(int requirement, boolean on) {
        Context context = mIvImage.getContext();

        // requirement is an ordinal of EvnoRaRequirement.Requirement; a value outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException here.
        EvnoRaRequirement.Requirement req = EvnoRaRequirement.Requirement.values()[requirement];

        // These are defaults that a case may keep. tvTextRes has no default, so every case that
        // reaches applyViews must assign it, and the default branch returns instead.
        int imgRes = R.drawable.ic_taxi_setting_done;
        int imgBgColorRes = R.color.dual_checkin_btn;
        int tvTextRes;
        int tvTextColorRes = android.R.color.black;
        Integer tvStatusRes = null;
        int tvStatusVisibility = View.GONE;

        switch (req) {
            case LOCATION:
                // Example: LOCATION with on=true shows the done icon, keeps the dual_checkin_btn
                // background, greys the text with disabled_bg_color and shows the location status.
                // With on=false it shows the location icon and colour, black text and a hidden
                // status.
                imgRes = on ?
                        R.drawable.ic_taxi_setting_done : R.drawable.ic_taxi_setting_location;
                imgBgColorRes = on ?
                        imgBgColorRes : R.color.dual_checkin_requirement_location;
                tvTextRes = on ?
                        R.string.dual_checkin_settings_location_on_text :
                        R.string.dual_checkin_settings_location_text;
                tvTextColorRes = on ?
                        R.color.disabled_bg_color : tvTextColorRes;
                tvStatusRes = on ?
                        Integer.valueOf(R.string.dual_checkin_settings_location_on_status) : tvStatusRes;
                tvStatusVisibility = on ?
                        View.VISIBLE : tvStatusVisibility;
                break;

            case BLUETOOTH:
                imgRes = on ?
                        R.drawable.ic_taxi_setting_done : R.drawable.ic_taxi_setting_bluetooth;
                // Unlike the other two cases, Bluetooth switches to dual_checkin_requirement_done
                // when on, rather than keeping dual_checkin_btn.
                imgBgColorRes = on ?
                        R.color.dual_checkin_requirement_done : R.color.dual_checkin_requirement_bluetooth;
                tvTextRes = on ?
                        R.string.dual_checkin_settings_bluetooth_on_text :
                        R.string.dual_checkin_settings_bluetooth_text;
                tvTextColorRes = on ?
                        R.color.disabled_bg_color : tvTextColorRes;
                tvStatusRes = on ?
                        Integer.valueOf(R.string.dual_checkin_settings_bluetooth_on_status) :
                        tvStatusRes;
                tvStatusVisibility = on ?
                        View.VISIBLE : tvStatusVisibility;
                break;

            case LOCATION_PERMISSION:
                imgRes = on ?
                        R.drawable.ic_taxi_setting_done : R.drawable.ic_taxi_setting_location_permission;
                imgBgColorRes = on ?
                        imgBgColorRes : R.color.dual_checkin_requirement_location_permission;
                tvTextRes = on ?
                        R.string.dual_checkin_settings_location_permission_on_text :
                        R.string.dual_checkin_settings_location_permission_text;
                tvTextColorRes = on ?
                        R.color.disabled_bg_color : tvTextColorRes;
                tvStatusRes = on ?
                        Integer.valueOf(R.string.dual_checkin_settings_location_permission_on_status) : tvStatusRes;
                tvStatusVisibility = on ?
                        View.VISIBLE : tvStatusVisibility;
                break;

            // Any constant without its own case returns here, so the views keep whatever they
            // showed before.
            default:
                return;
        }

        applyViews(
                context,
                imgRes,
                imgBgColorRes,
                tvTextRes,
                tvTextColorRes,
                tvStatusRes,
                tvStatusVisibility
        );
    }

    private void applyViews(Context ctx, int img, int imgBgColor, int text, int textColor,
                            Integer status, int statusVisibility) {

        mIvImage.setImageResource(img);
        // Both colour arguments are resource ids, and they are resolved through ctx before being
        // applied.
        r.a(mIvImage, b_2.b(ctx, imgBgColor));
        mTvText.setText(ctx.getString(text));
        mTvText.setTextColor(b_2.c(ctx, textColor));
        // When status is null, the old status text stays in the view. It stays out of sight only
        // because every case pairs a null status with GONE.
        if (status != null) {
            mTvStatus.setText(ctx.getString(status));
        }
        mTvStatus.setVisibility(statusVisibility);
    }

    public EvnoRaSettingsRequirementViewHolder(View root) {
        ButterKnife.bind(this, root);
    }
}
