/*
 * Maps each check-in location kind to a bundle of screen resources and a scale value. The two
 * constants take their string keys from the API model's location kinds, and a static table keyed
 * by those strings is filled once when the class loads. Callers look settings up with the raw key
 * string through findSettings rather than through a constant.
 */
package app.checkin;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.CheckinSuccess;

import java.util.HashMap;
import java.util.Map;

public enum CheckinMode {
    STORE(CheckinSuccess.LocationKind.STORE.getValue()),
    VEHICLE(CheckinSuccess.LocationKind.VEHICLE.getValue());

    /**
     * Filled only by the static block. Any string other than the two registered keys, null
     * included, finds nothing here.
     */
    private static final Map<String, ModeSettings> settingsByKey = new HashMap<>();

    static {
        ModeSettings storeSettings = new ModeSettings();
        storeSettings.isVehicle = false;
        storeSettings.titleRes = R.string.dual_checkin_settings_store_title;
        storeSettings.messageRes = R.string.dual_checkin_settings_store_message;
        storeSettings.iconRes = R.drawable.ic_img_shop_setting;
        storeSettings.backgroundRes = R.drawable.img_taxi_connecting_bg;
        storeSettings.connectingIconRes = R.drawable.ic_store_connecting;
        storeSettings.scale = 2.0f;
        storeSettings.noPointsMessageRes = R.string.dual_checkin_back_dialog_no_points_store_message;
        storeSettings.backMessageRes = R.string.dual_checkin_back_dialog_store_message;
        // Enum constants are created before this static block runs, so STORE.getValue() already
        // returns its key at this point.
        settingsByKey.put(STORE.getValue(), storeSettings);

        ModeSettings vehicleSettings = new ModeSettings();
        vehicleSettings.isVehicle = true;
        vehicleSettings.titleRes = R.string.dual_checkin_settings_taxi_title;
        vehicleSettings.messageRes = R.string.dual_checkin_settings_taxi_message;
        vehicleSettings.iconRes = R.drawable.ic_img_taxi_setting;
        vehicleSettings.backgroundRes = R.drawable.ic_img_taxi_connecting_road;
        vehicleSettings.connectingIconRes = R.drawable.ic_img_taxi_connecting;
        vehicleSettings.scale = 1.5f;
        vehicleSettings.noPointsMessageRes = R.string.dual_checkin_back_dialog_no_points_taxi_message;
        vehicleSettings.backMessageRes = R.string.dual_checkin_back_dialog_taxi_message;
        settingsByKey.put(VEHICLE.getValue(), vehicleSettings);
    }

    private final String value;

    CheckinMode(String value) {
        this.value = value;
    }

    /**
     * Returns the one shared mutable ModeSettings for the key, so a caller that changes its fields
     * changes them for every later lookup. An unknown key returns null.
     */
    public static ModeSettings findSettings(String value) {
        return settingsByKey.get(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Returns the API key instead of the constant name, so logging or string concatenation of
        // a mode yields the key.
        return value;
    }

    /**
     * Plain holder with public mutable fields, filled only in the static block above.
     */
    public static final class ModeSettings {
        public boolean isVehicle;
        public int titleRes;
        public int messageRes;
        public int iconRes;
        public int backgroundRes;
        public int connectingIconRes;
        public float scale;
        public int noPointsMessageRes;
        public int backMessageRes;
    }
}
