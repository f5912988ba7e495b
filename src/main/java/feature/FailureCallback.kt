package feature

import android.os.Handler
import api.AuthCallback
import experiments.CompletionListener

internal class FailureCallback(
    val manager: FeatureManager,
    val handler: Handler?,
    val callback: CompletionListener,
    private val errorCode: Int
) :
    AuthCallback<Throwable> {
    override fun onFailure(error: Throwable) {
        FeatureManager.notifyFailure(manager, handler, callback, error)
    }

    /**
     * The parser's result is itself the error, so both paths report failure.
     */
    override fun onSuccess(result: Throwable) {
        FeatureManager.notifyFailure(manager, handler, callback, result)
    }
}
