package com.google.android.gms.oss.licenses;

import android.app.Activity;

/**
 * Stand-in for the open-source licences screen of play-services-oss-licenses (not served): a
 * library screen, not rebuilt. It is a plain empty activity that the settings licence entry can
 * start.
 */
public class OssLicensesMenuActivity extends Activity {
}
