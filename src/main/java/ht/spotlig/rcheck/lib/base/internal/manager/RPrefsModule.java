/*
 * Gives typed access to two SharedPreferences stores. The private file "RPrefsModule" holds app
 * state such as tutorial progress, the list filter, timestamps and the client id. The default
 * preferences file holds settings, read through keys resolved from string resources. Setters write
 * with apply(), so a value is readable at once and reaches disk asynchronously. Some getters
 * derive values: getClientId creates and keeps a random id, getBootTime keeps a stable boot
 * timestamp, and getRecorderType and getDiscoveryFrequency parse stored strings with fallbacks.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import app.state.DeviceType;
import ht.spotlig.lib.appmodule.AppLifecycleModule;
import ht.spotlig.rakutenchk.R;

import java.util.Map;

public final class RPrefsModule implements AppLifecycleModule {
	public enum DiscoveryFrequency {
		ALWAYS, MONTHLY
	}

	public enum ShowFilter {
		AVAILABLE("available"), ALL("all");

		/**
		 * Filled once at class load, mapping each stored string to its constant.
		 */
		private static final Map<String, ShowFilter> byValue = new androidx.collection.ArrayMap<>();

		static {
			for (ShowFilter val : ShowFilter.values()) {
				byValue.put(val.getValue(), val);
			}
		}

		/**
		 * A null or empty value returns def, and so does an unknown one. Matching is exact: "all"
		 * gives ALL, but "ALL" gives def.
		 */
		public static ShowFilter fromValue(String value, final ShowFilter def) {
			if (TextUtils.isEmpty(value)) {
				return def;
			}
			return byValue.containsKey(value) ? byValue.get(value) : def;
		}

		private final String value;

		ShowFilter(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		@Override
		public String toString() {
			return this.getValue();
		}
	}

	private final Resources resources;
	private final SharedPreferences prefs;
	private final SharedPreferences defaultPrefs;

	/**
	 * Resolved once in the constructor, and only when resources exist; they are the settings keys
	 * used by the notification getters.
	 */
	private String gcmNotifKey = null;
	private String discoveryNotifKey = null;

	protected RPrefsModule(Application application) {
		this.resources = application.getResources();
		if (this.resources != null) {
			this.gcmNotifKey = this.resources.getString(R.string.settings_act_prefs_key_gcm_notif);
			this.discoveryNotifKey = this.resources.getString(R.string.settings_act_prefs_key_discovery_notif);
		}
		this.prefs = application.getSharedPreferences("RPrefsModule", Context.MODE_PRIVATE);
		this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(application);
	}

	private SharedPreferences getDefaultPrefs() {
		return this.defaultPrefs;
	}

	private boolean getBooleanPref(String key, boolean def) {
		return getDefaultPrefs().getBoolean(key, def);
	}

	private String getStringPref(int keyRes, String def) {
		// Resolves the key resource on each call, so resources must be non-null here.
		return getDefaultPrefs().getString(this.resources.getString(keyRes), def);
	}

	private SharedPreferences getPrefs() {
		return this.prefs;
	}

	@Override
	public void create() {
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	public void setBluetoothPermissionRequested(boolean value) {
		getPrefs().edit().putBoolean("bluetoothPermissionRequested", value).apply();
	}

	public void setCampaignRefreshTime(long value) {
		getPrefs().edit().putLong("campaignRefreshTime", value).apply();
	}

	public void setHiddenNoticeId(Long noticeId) {
		getPrefs().edit().putLong("hiddenNoticeId", noticeId).apply();
	}

	public void setIbeaconRegionMonitoringLastStartTime(long value) {
		getPrefs().edit().putLong("ibeaconRegionMonitoringLastStartTime", value).apply();
	}

	public void setFirstCheckin(boolean value) {
		getPrefs().edit().putBoolean("isFirstCheckin", value).apply();
	}

	public void setLoginVersion() {
		// Stores the constant 553 rather than a caller-supplied value.
		getPrefs().edit().putInt("loginVersion", 553).apply();
	}

	public void setNotificationPermissionDenied(boolean value) {
		getPrefs().edit().putBoolean("notificationPermissionDenied", value).apply();
	}

	public void setShowFilter(ShowFilter value) {
		getPrefs().edit().putString("showFilter", value.getValue()).apply();
	}

	public void setStartedTutorial(boolean value) {
		getPrefs().edit().putBoolean("startedTutorial", value).apply();
	}

	public void setTutorialId(long value) {
		getPrefs().edit().putLong("tutorialId", value).apply();
	}

	public void setTutorialStartDlgNeverAskAgain(boolean value) {
		getPrefs().edit().putBoolean("tutorialStartDlgNeverAskAgain", value).apply();
	}

	public ShowFilter getShowFilter() {
		String val = getPrefs().getString("showFilter", ShowFilter.ALL.getValue());
		// Only the exact string "available" reads as AVAILABLE; a missing or any other stored
		// string reads as ALL.
		return val.equals(ShowFilter.AVAILABLE.getValue()) ? ShowFilter.AVAILABLE : ShowFilter.ALL;
	}

	void setSkipDevice(boolean value) {
		getPrefs().edit().putBoolean("skipDevice", value).apply();
	}

	boolean isSkipDevice() {
		return getPrefs().getBoolean("skipDevice", false);
	}

	public long getTutorialId() {
		// Long.MIN_VALUE means no tutorial id has been stored.
		return getPrefs().getLong("tutorialId", Long.MIN_VALUE);
	}

	public boolean isTutorialStartDlgNeverAskAgain() {
		return getPrefs().getBoolean("tutorialStartDlgNeverAskAgain", false);
	}

	public boolean isDiscoveryNotifEnabled() {
		return getBooleanPref(this.discoveryNotifKey, true);
	}

	public boolean isGcmNotifEnabled() {
		return getBooleanPref(this.gcmNotifKey, true);
	}

	// Reuses the stored boot time while it stays within a second of the computed one
	public long getBootTime() {
		long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		long diff = getPrefs().getLong("bootTime", -1);
		// A stored -1 (missing) or a drift over 1000 ms rewrites the value. For example, now
		// 10,000,000 minus uptime 4,000,000 gives 6,000,000; a stored 6,000,400 differs by 400 and
		// is returned, while a stored 6,002,000 is replaced.
		if (diff <= 0 || Math.abs(bootTime - diff) > 1000) {
			getPrefs().edit().putLong("bootTime", bootTime).apply();
		} else {
			bootTime = diff;
		}
		return bootTime;
	}

	/**
	 * This installation's id, sent with every request: drawn once and kept.
	 */
	public long getClientId() {
		long id = getPrefs().getLong("clientId", 0);
		if (id == 0) {
			// The remainder lies strictly between -10^12 and 10^12, its absolute value is 0 to
			// 10^12-1, and adding 1 gives an id from 1 to 10^12. This never equals the 0 that
			// marks "unset".
			id = Math.abs(new java.security.SecureRandom().nextLong() % 1_000_000_000_000L) + 1;
			getPrefs().edit().putLong("clientId", id).apply();
		}
		return id;
	}

	public long getCampaignRefreshTime() {
		return getPrefs().getLong("campaignRefreshTime", 0);
	}

	public void clearAll() {
		// Both files are cleared, including the client id and settings, so the next getClientId
		// draws a new id and settings return to their defaults.
		getPrefs().edit().clear().apply();
		getDefaultPrefs().edit().clear().apply();
	}

	public DiscoveryFrequency getDiscoveryFrequency() {
		DiscoveryFrequency val = DiscoveryFrequency.ALWAYS;
		String freq = getStringPref(R.string.settings_act_prefs_key_discovery_frequency, "always");
		// "month" gives MONTHLY; "always" and any unrecognised value give ALWAYS.
		switch (freq) {
			case "month":
				val = DiscoveryFrequency.MONTHLY;
				break;
			case "always":
				val = DiscoveryFrequency.ALWAYS;
				break;
			default:
				break;
		}
		return val;
	}

	public boolean isStartedTutorial() {
		return getPrefs().getBoolean("startedTutorial", false);
	}

	public Long getHiddenNoticeId() {
		// Returns -1 when nothing is stored; the value is boxed from a primitive, so it is never
		// null.
		return getPrefs().getLong("hiddenNoticeId", -1);
	}

	public long getIbeaconRegionMonitoringLastStartTime() {
		return getPrefs().getLong("ibeaconRegionMonitoringLastStartTime", 0);
	}

	public boolean isBluetoothPermissionRequested() {
		return getPrefs().getBoolean("bluetoothPermissionRequested", false);
	}

	public boolean isFirstCheckin() {
		// Defaults to true, so an install with nothing stored counts as the first check-in.
		return getPrefs().getBoolean("isFirstCheckin", true);
	}

	public boolean isNotificationPermissionDenied() {
		return getPrefs().getBoolean("notificationPermissionDenied", false);
	}

	DeviceType getRecorderType() {
		// The stored text must exactly match a DeviceType constant name, such as "TYPE_2";
		// anything else falls back to SYSTEM_DEFAULT.
		String value = getStringPref(R.string.settings_act_prefs_key_recorder_type, DeviceType.SYSTEM_DEFAULT.toString());
		try {
			return DeviceType.valueOf(value);
		} catch (IllegalArgumentException e) {
			return DeviceType.SYSTEM_DEFAULT;
		}
	}
}
