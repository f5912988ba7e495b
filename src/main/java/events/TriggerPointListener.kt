package events

/**
 * Callbacks for a legacy trigger point, fired alone, with a named attribute, or with a value.
 */
interface TriggerPointListener {
    fun onPoint(triggerPointOld: LegacyTriggerPoint)
    fun onPointAttribute(triggerPointOld: LegacyTriggerPoint, name: String, value: String)
    fun onPointValue(triggerPointOld: LegacyTriggerPoint, value: String)
}
