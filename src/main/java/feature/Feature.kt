/*
 * Holds one feature's content together with the experiment, campaign and pattern it came from, as
 * a Serializable value. Equality, hashing and toString all cover the same ten properties, so two
 * instances built from identical data compare equal and hash alike.
 */
package feature

import java.io.Serializable

class Feature(
    val featureKey: String?,
    val featureContent: String?,
    val action: String?,
    val experimentId: Int,
    val experimentStartDate: String?,
    val experimentEndDate: String?,
    val campaignName: String?,
    val patternId: String?,
    val patternName: String?,
    val abTestValue: Double
) : Serializable {
    /**
     * Checks the fields in declaration order and returns false at the first mismatch; nullable
     * strings compare with ==, so two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Feature) return false

        if (featureKey != other.featureKey) return false
        if (featureContent != other.featureContent) return false
        if (action != other.action) return false
        if (experimentId != other.experimentId) return false
        if (experimentStartDate != other.experimentStartDate) return false
        if (experimentEndDate != other.experimentEndDate) return false
        if (campaignName != other.campaignName) return false
        if (patternId != other.patternId) return false
        if (patternName != other.patternName) return false
        if (abTestValue.compareTo(other.abTestValue) != 0) return false

        return true
    }

    /**
     * Each step multiplies the running value by 31 and adds the next field's hash, using 0 for a
     * null string; for example, a featureKey hash of 5 and a null featureContent give 155 before
     * action is added.
     */
    override fun hashCode(): Int {
        var result = featureKey?.hashCode() ?: 0
        result = 31 * result + (featureContent?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + experimentId
        result = 31 * result + (experimentStartDate?.hashCode() ?: 0)
        result = 31 * result + (experimentEndDate?.hashCode() ?: 0)
        result = 31 * result + (campaignName?.hashCode() ?: 0)
        result = 31 * result + (patternId?.hashCode() ?: 0)
        result = 31 * result + (patternName?.hashCode() ?: 0)
        result = 31 * result + abTestValue.hashCode()
        return result
    }


    override fun toString(): String {
        return "Feature(featureKey=$featureKey, featureContent=$featureContent, action=$action, experimentId=$experimentId, experimentStartDate=$experimentStartDate, experimentEndDate=$experimentEndDate, campaignName=$campaignName, patternId=$patternId, patternName=$patternName, abTestValue=$abTestValue)"
    }
}
