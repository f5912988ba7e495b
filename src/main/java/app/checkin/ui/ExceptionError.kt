/*
 * Wraps a LightSdkException as an UltrasonicFailure and keeps the exception private.
 */
package app.checkin.ui

import errors.LightSdkException

class ExceptionError(private val exception: LightSdkException):UltrasonicFailure()
