/*
 * Renders one requirement row. From a Requirement ordinal and a met flag, it chooses an icon, a
 * tint colour, a label, a label colour, optional status text and a status visibility, then pushes
 * them to three views that ButterKnife.bind assigns through the generated binding. A met row
 * always uses the done icon, the primary-variant tint and colorNeutral text, and shows its status
 * line. An unmet row uses a requirement-specific icon and tint with colorOnBackground text, and
 * hides the status line.
 */
package ht.spotlig.rcheck.feature.dual.internal.impl.dual.widget.adapter.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import c.h.l.v;

import shared.core.feature.api.dual.checkin.widget.adapter.settings.requirement.RequirementsAdapter;
import shared.core.ui.theme.ThemeUtils;

import ht.spotlig.rakutenchk.R;

public final class EvnoRaSettingsRequirementViewHolder {

    ImageView mIvImage;
    TextView mTvText;
    TextView mTvStatus;

    public EvnoRaSettingsRequirementViewHolder(final View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * The ordinal must be a valid Requirement index or values() throws. For example, BLUETOOTH
     * with isActivated false gives the bluetooth icon, bluetooth tint, the plain bluetooth text, a
     * null status and a hidden status line.
     */
    public void bindRequirement(final int ordinal, final boolean isActivated) {
        final Context context = mIvImage.getContext();
        int id = 0;
        int color = 0;
        int text = 0;
        int textColor = 0;
        // Integer rather than int, so null can mean "leave the status text unchanged".
        Integer status = null;
        int statusVisibility = 0;
        // Stays false for any Requirement the switch does not handle, which leaves the row views
        // untouched.
        boolean apply = false;
        final RequirementsAdapter.Requirement requirement = RequirementsAdapter.Requirement.values()[ordinal];
        switch (requirement) {
            case BLUETOOTH:
                id = (isActivated ? R.drawable.ic_taxi_setting_done
                        : R.drawable.ic_taxi_setting_bluetooth);
                color = (isActivated ? R.color.dual_checkin_color_primary_variant
                        : R.color.dual_checkin_requirement_bluetooth);
                text = (isActivated ? R.string.dual_checkin_settings_bluetooth_on_text
                        : R.string.dual_checkin_settings_bluetooth_text);
                // textColor holds theme attributes that are resolved through ThemeUtils, while
                // color holds colour resources.
                textColor = (isActivated ? R.attr.colorNeutral
                        : R.attr.colorOnBackground);
                status = (isActivated ? R.string.dual_checkin_settings_bluetooth_on_status : null);
                statusVisibility = (isActivated ? 0 : 8);
                apply = true;
                break;
            case LOCATION_PERMISSION:
                id = isActivated ? R.drawable.ic_taxi_setting_done
                        : R.drawable.ic_taxi_setting_location_permission;
                color = isActivated ? R.color.dual_checkin_color_primary_variant
                        : R.color.dual_checkin_requirement_location_permission;
                text = isActivated ? R.string.dual_checkin_settings_location_permission_on_text
                        : R.string.dual_checkin_settings_location_permission_text;
                textColor = isActivated ? R.attr.colorNeutral
                        : R.attr.colorOnBackground;
                status = isActivated
                        ? R.string.dual_checkin_settings_location_permission_on_status : null;
                statusVisibility = isActivated ? View.VISIBLE : View.GONE;
                apply = true;
                break;
            case LOCATION:
                id = isActivated ? R.drawable.ic_taxi_setting_done
                        : R.drawable.ic_taxi_setting_location;
                color = isActivated ? R.color.dual_checkin_color_primary_variant
                        : R.color.dual_checkin_requirement_location;
                text = isActivated ? R.string.dual_checkin_settings_location_on_text
                        : R.string.dual_checkin_settings_location_text;
                textColor = isActivated ? R.attr.colorNeutral
                        : R.attr.colorOnBackground;
                status = isActivated ? R.string.dual_checkin_settings_location_on_status : null;
                statusVisibility = isActivated ? View.VISIBLE : View.GONE;
                apply = true;
                break;
        }
        if (apply) {
            applyRequirement(context, id, color, text, textColor, status, statusVisibility);
        }
    }

    private void applyRequirement(final Context context,
                                  final int imageResource,
                                  final int tintColor,
                                  final int textResource,
                                  final int textColor,
                                  final Integer statusResource,
                                  final int statusVisibility) {
        mIvImage.setImageResource(imageResource);
        v.a(mIvImage, ContextCompat.b(context, tintColor));
        mTvText.setText(context.getString(textResource));
        mTvText.setTextColor(ThemeUtils.resolveColor(context, textColor));

        // For unmet rows the old status text remains, but the visibility applied next hides it.
        if (statusResource != null) {
            mTvStatus.setText(context.getString(statusResource));
        }
        mTvStatus.setVisibility(statusVisibility);
    }
}
