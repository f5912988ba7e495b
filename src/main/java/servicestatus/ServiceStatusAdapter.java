package servicestatus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import checkin.CheckinRequirements;

import ht.spotlig.rakutenchk.R;

import requirement.RequirementViewHolder;

/**
 * The dual check-in's requirements list: one row per requirement, shown met or not.
 */
public final class ServiceStatusAdapter extends BaseAdapter {

    /**
     * The rows, in the order of the requirement types they show.
     */
    public enum ServiceItem {
        LOCATION(CheckinRequirements.RequirementType.LOCATION),
        LOCATION_PERMISSION(CheckinRequirements.RequirementType.LOCATION_PERMISSION),
        BLUETOOTH(CheckinRequirements.RequirementType.BLUETOOTH),
        BLUETOOTH_PERMISSION(CheckinRequirements.RequirementType.BLUETOOTH_PERMISSION);

        public final CheckinRequirements.RequirementType requirement;

        ServiceItem(CheckinRequirements.RequirementType requirement) {
            this.requirement = requirement;
        }
    }

    private final Boolean[] statuses;

    public ServiceStatusAdapter(Boolean[] statuses) {
        this.statuses = statuses;
    }

    public void setStatus(int index, boolean met) {
        statuses[index] = met;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return statuses.length;
    }

    @Override
    public Boolean getItem(int position) {
        return statuses[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dual_checkin_requirement_item, parent, false);
            view.setTag(new RequirementViewHolder(view));
        }
        ((RequirementViewHolder) view.getTag())
                .bind(ServiceItem.values()[position].requirement.ordinal(), Boolean.TRUE.equals(statuses[position]));
        return view;
    }
}
