/*
 * Binds one row of a check-in requirements list. The constructor looks up the row's icon, title
 * and status views. bind then picks the icon, tint color, title text, title color and status text
 * from the requirement type and whether it is satisfied. Both states of each type go through one
 * private helper that applies these values to the views, so the row can be rebound whenever a
 * requirement changes.
 */
package requirement;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import ht.spotlig.rakutenchk.R;

import app.util2.ThemeAttrs;

import checkin.CheckinRequirements;

public final class RequirementViewHolder {

    ImageView icon;
    TextView titleText;
    TextView statusText;

    public RequirementViewHolder(View item) {
        icon = item.findViewById(R.id.iv_ivdn_requirement_image);
        titleText = item.findViewById(R.id.ivdn_requirement_text);
        statusText = item.findViewById(R.id.ivdn_requirement_status);
    }

    /**
     * icon is a drawable resource shown in the image view with color as its background tint; title
     * is a string resource, and titleTextColor is a theme attribute resolved through ThemeAttrs to
     * a color.
     */
    private void bindRequirement(Context context, int icon, @ColorRes int color, @StringRes int title, @AttrRes int titleTextColor, @StringRes Integer status, int visibility) {
        this.icon.setImageResource(icon);
        ViewCompat.setBackgroundTintList(this.icon, ContextCompat.getColorStateList(context, color));
        titleText.setText(context.getString(title));
        titleText.setTextColor(ThemeAttrs.resolveAttrData(context, titleTextColor));
        // A null status keeps whatever text the view already had; in the unsatisfied case the
        // hidden visibility passed with it keeps that old text from showing.
        if (status != null) {
            this.statusText.setText(context.getString(status));
        }
        this.statusText.setVisibility(visibility);
    }

    public void bind(int requirementTypeIndex, boolean satisfied) {
        // The index is an ordinal of RequirementType; an index outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        CheckinRequirements.RequirementType requirementType = CheckinRequirements.RequirementType.values()[requirementTypeIndex];
        // Resources are resolved with the icon view's context, so the holder needs no context of
        // its own.
        Context context = this.icon.getContext();

        switch (requirementType) {
            case LOCATION:
                // Every case follows one pattern. When satisfied, the row shows the shared done
                // icon, the primary-variant tint, the "on" text with the neutral title color and a
                // visible status line. When unsatisfied, it shows the type's own icon and tint and
                // the plain text with the on-background color, and it hides the status.
                bindRequirement(context, satisfied ? R.drawable.ic_taxi_setting_done : R.drawable.ic_taxi_setting_location, satisfied ? R.color.dual_checkin_color_primary_variant : R.color.dual_checkin_requirement_location, satisfied ? R.string.dual_checkin_settings_location_on_text : R.string.dual_checkin_settings_location_text, satisfied ? R.attr.colorNeutral : R.attr.colorOnBackground, satisfied ? R.string.dual_checkin_settings_location_on_status : null, satisfied ? View.VISIBLE : View.GONE);
                break;
            case LOCATION_PERMISSION:
                bindRequirement(context, satisfied ? R.drawable.ic_taxi_setting_done : R.drawable.ic_taxi_setting_location_permission, satisfied ? R.color.dual_checkin_color_primary_variant : R.color.dual_checkin_requirement_location_permission, satisfied ? R.string.dual_checkin_settings_location_permission_on_text : R.string.dual_checkin_settings_location_permission_text, satisfied ? R.attr.colorNeutral : R.attr.colorOnBackground, satisfied ? R.string.dual_checkin_settings_location_permission_on_status : null, satisfied ? View.VISIBLE : View.GONE);
                break;
            case BLUETOOTH:
                bindRequirement(context, satisfied ? R.drawable.ic_taxi_setting_done : R.drawable.ic_taxi_setting_bluetooth, satisfied ? R.color.dual_checkin_color_primary_variant : R.color.dual_checkin_requirement_bluetooth, satisfied ? R.string.dual_checkin_settings_bluetooth_on_text : R.string.dual_checkin_settings_bluetooth_text, satisfied ? R.attr.colorNeutral : R.attr.colorOnBackground, satisfied ? R.string.dual_checkin_settings_bluetooth_on_status : null, satisfied ? View.VISIBLE : View.GONE);
                break;
            case BLUETOOTH_PERMISSION:
                // Bluetooth permission reuses the Bluetooth icon and tint and differs only in its
                // strings.
                bindRequirement(context, satisfied ? R.drawable.ic_taxi_setting_done : R.drawable.ic_taxi_setting_bluetooth, satisfied ? R.color.dual_checkin_color_primary_variant : R.color.dual_checkin_requirement_bluetooth, satisfied ? R.string.dual_checkin_settings_bluetooth_permission_on_text : R.string.dual_checkin_settings_bluetooth_permission_text, satisfied ? R.attr.colorNeutral : R.attr.colorOnBackground, satisfied ? R.string.dual_checkin_settings_bluetooth_permission_on_status : null, satisfied ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
