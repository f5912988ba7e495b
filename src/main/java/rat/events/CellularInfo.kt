package rat.events

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager

/** The cells the device is registered on (none without the location permission). */
internal class CellularInfo(private val context: Context) {
    val cellInfos: List<CellInfo>
        get() {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return emptyList()
            }
            val telephony = context.getSystemService(TelephonyManager::class.java) ?: return emptyList()
            return telephony.allCellInfo.orEmpty().filter { it.isRegistered }.mapNotNull {
                when (it) {
                    is CellInfoLte -> it.cellIdentity.let { id ->
                        CellInfo(id.mccString, id.mncString, id.pci, id.ci.toLong(), id.tac, "${id.mccString}-${id.mncString}-${id.tac}-${id.ci}",
                            it.cellSignalStrength.rsrp, it.cellSignalStrength.rsrq, null, it.cellSignalStrength.rssi, it.cellSignalStrength.rssnr)
                    }
                    is CellInfoWcdma -> it.cellIdentity.let { id ->
                        CellInfo(id.mccString, id.mncString, id.psc, id.cid.toLong(), id.lac, "${id.mccString}-${id.mncString}-${id.lac}-${id.cid}",
                            it.cellSignalStrength.dbm, null, it.cellSignalStrength.ecNo, null, null)
                    }
                    is CellInfoGsm -> it.cellIdentity.let { id ->
                        CellInfo(id.mccString, id.mncString, null, id.cid.toLong(), id.lac, "${id.mccString}-${id.mncString}-${id.lac}-${id.cid}",
                            it.cellSignalStrength.dbm, null, null, it.cellSignalStrength.rssi, null)
                    }
                    else -> null
                }
            }
        }
}
