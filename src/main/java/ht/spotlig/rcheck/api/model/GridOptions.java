/*
 * Describes a grid layout (column count, spacing between cells and whether labels show) that Moshi
 * reads from "cols", "cell_spacing" and "show_label". It is passed between components as a
 * Parcelable. The Parcel constructor reads the three values in the order writeToParcel writes
 * them.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class GridOptions implements Parcelable
{

    /**
     * Starts at 5 columns, 0 spacing and labels shown; these values stay unless JSON, a setter or
     * a parcel replaces them.
     */
    @Json(name = "cols")
    private long columns = 5;

    @Json(name = "cell_spacing")
    private long cellSpacing = 0;

    @Json(name = "show_label")
    private boolean showLabel = true;

    public GridOptions() {
    }

    protected GridOptions(Parcel in) {
        this.columns = ((long) in.readValue((long.class.getClassLoader())));
        this.cellSpacing = ((long) in.readValue((long.class.getClassLoader())));
        // Each value comes back boxed (Long, Long, Boolean), and the cast unboxes it into the
        // primitive field.
        this.showLabel = ((boolean) in.readValue((boolean.class.getClassLoader())));
    }

    public long getCellSpacing() {
		return cellSpacing;
	}
	public long getColumns() {
		return columns;
	}
	public boolean isShowLabel() {
		return showLabel;
	}
	public void setCellSpacing(long cellSpacing) {
		this.cellSpacing = cellSpacing;
	}
	public void setColumns(long columns) {
		this.columns = columns;
	}
	public void setShowLabel(boolean showLabel) {
		this.showLabel = showLabel;
	}


	public int describeContents() {
        return  0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(columns);
        dest.writeValue(cellSpacing);
        dest.writeValue(showLabel);
    }


    public static final Parcelable.Creator<GridOptions> CREATOR = new Creator<GridOptions>() {


        public GridOptions createFromParcel(Parcel in) {
            return new GridOptions(in);
        }


        public GridOptions[] newArray(int size) {
            return (new GridOptions[size]);
        }

    }
    ;

}
