/*
 * Final concrete screen; all of its behaviour comes from IvdnTosActivity.
 */
package ht.spotlig.rcheck.feature.ivdn.ivdn;

import ivdn.IvdnTosActivity;

public final class IvdnTosAct extends IvdnTosActivity {
}
