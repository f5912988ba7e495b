package rat.events

/** One cell the device is registered on, as the tracker's "mno" field reports it. */
internal class CellInfo(
    val mcc: String?,
    val mnc: String?,
    val pcellId: Int?,
    val cellId: Long?,
    val locId: Int?,
    val cgi: String?,
    val signalPow: Int?,
    val signalQual: Int?,
    val ecno: Int?,
    val rssi: Int?,
    val sinr: Int?
)
