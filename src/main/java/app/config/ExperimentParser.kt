/*
 * Turns a JSON array of experiments into a flat Feature list. If checkError reports an error, an
 * empty list is delivered as success. Otherwise a background thread parses each element, skipping
 * any that throw, and parseExperiment adds one Feature per item in the element's noAction array.
 * Only a body that is not a JSON array produces failure 1002.
 */
package app.config

import api.AuthCallback
import api.AuthService
import feature.Feature
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class ExperimentParser : AuthService<List<Feature>>() {

    private val tag = ExperimentParser::class.java.name

    override fun parse(data: String, callback: AuthCallback<List<Feature>>) {
        if (checkError(data) != null) {
            callback.onSuccess(emptyList())
            return
        }
        Thread(Runnable {
            try {
                val array = JSONArray(data)
                var experiment: JSONObject
                val features = ArrayList<Feature>()

                for (i in 0 until array.length()) {
                    // Each element's header fields are read before any Feature is added, so a
                    // failing element contributes nothing.
                    try {
                        experiment = array.getJSONObject(i)
                        parseExperiment(i + 1, experiment, features)
                    } catch (e: JSONException) {
                        // Skip the malformed experiment
                    }
                }
                callback.onSuccess(features)
            } catch (e: JSONException) {
                callback.onFailure(Throwable("1002 : Data received from server is in incorrect format."))
            }
        }).start()
    }

    @Throws(JSONException::class)
    private fun parseExperiment(expIndex: Int, experiment: JSONObject, features: ArrayList<Feature>) {
        val patternId = experiment.getString("patternId")
        val patternName = experiment.getString("patternName")
        val campaignName = experiment.getString("campaignName")
        val ratio = experiment.getDouble("ratio")
        val experimentId = experiment.getInt("experimentId")
        val startDate = experiment.getString("experimentStartDate")
        val endDate = experiment.getString("experimentEndDate")
        val actions = experiment.getJSONObject("actions")

        var item: JSONObject
        var source: String
        var target: String

        // Experiments without noAction add nothing; other action keys are ignored.
        actions.takeIf { it.has("noAction") }?.let {
            val noAction = actions.getJSONArray("noAction")

            for (i in 0 until noAction.length()) {
                try {
                    item = noAction.getJSONObject(i)
                    // An item missing target or source is skipped on its own.
                    target = item.getString("target")
                    source = item.getString("source")
                    val feature = Feature(target, source, "noAction", experimentId, startDate, endDate, campaignName, patternId, patternName, ratio)
                    features.add(feature)
                } catch (e: JSONException) {
                    // Skip the malformed item
                }
            }
        }
    }
}
