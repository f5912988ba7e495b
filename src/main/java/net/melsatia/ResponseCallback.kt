/*
 * Contract for receiving a response together with error info, which may be null.
 */
package net.melsatia

import errors.ErrorInfo

interface ResponseCallback {
    fun onResponse(response: Response, ex: ErrorInfo?)
}
